/*
 * The app's start on this machine: Robolectric is the Android host here. Starts the backend
 * stand-in (stubs/backend), launches the launcher activity with App as the Application, plays the
 * host's part of starting each activity that the app asks for, then prints the activity on screen
 * with the texts it shows and writes target/start-screen.png. Run: mvn -B -Pstart test
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.alvivex.itis.ui.SplashActivity;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the test on its simulated Android framework, and the NATIVE graphics mode makes
 * drawing produce real pixels, so the screenshot shows the rendered screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is created so that every request the screens
        // make finds it listening.
        BackendServer.start();
        // The finally block stops the server even when a launch, the text dump or the PNG write
        // throws.
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // quietSince is the time of the last activity start. The loop ends after 4000 ms with
            // no new start: a splash at 0 ms and a main screen at 1500 ms end the loop at about
            // 5500 ms.
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 4000) {
                // idleFor moves the main looper's clock 100 ms ahead and runs the tasks due by
                // then, such as posted navigation delays. The real sleep gives background threads,
                // such as HTTP fetches, time to post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // Robolectric only records a started intent and does not create the target. The
                // loop builds it from the component's class name and makes it the current
                // activity. Intents without a component are ignored.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    quietSince = System.currentTimeMillis();
                }
            }
            // The activity reported is the last one built by the loop.
            System.out.println("On screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            // getLatestDialog is the most recently created dialog of any activity, so it is
            // printed only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/start-screen.png");
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not shown, together with its children.
     * It prints the non-empty text of every TextView, buttons and edit fields included, indented
     * two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
