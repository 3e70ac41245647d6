package com.alvivex.itis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.ghdapp.thisistvapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on the port that the app's config_url names,
 * with the base config; the app's singletons start afresh in each test, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The stand-in's address as the app reaches it. */
    protected String base;

    @Before
    public void startBackend() throws Exception {
        String configUrl = RuntimeEnvironment.getApplication().getString(R.string.config_url);
        BackendServer.start(Uri.parse(configUrl).getPort(), 0);
        base = "http://127.0.0.1:" + BackendServer.httpPort();
        BackendServer.setVariant();
    }

    @After
    public void resetApp() throws Exception {
        BackendServer.setVariant();
        Field db = com.alvivex.itis.data.db.AppDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        // Dropped, not closed: a worker of the ended test may still be opening or querying it, and
        // a close under it throws on that thread into the next test's crash handler.
        db.set(null, null);
        for (Class<?> type : new Class<?>[] {app.ads.AdManager.class, app.ads.LevelPlayManager.class,
                app.startup.AppInitializer.class, com.alvivex.itis.data.FavoritesManager.class,
                com.alvivex.itis.data.RemoteConfigManager.class, com.alvivex.itis.data.MagmaApiService.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // ProcessLifecycleOwner and androidx.startup keep their state in statics too: afresh, as in a new process
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        Object[][] fresh = {{"registry", new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) owner)},
                {"startedCounter", 0}, {"resumedCounter", 0}, {"pauseSent", true}, {"stopSent", true}};
        for (Object[] value : fresh) {
            Field field = owner.getClass().getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(owner, value[1]);
        }
        Field startup = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
    }

    /** Fetches the config as the app does and gives the backend service once it knows its address. */
    public static com.alvivex.itis.data.MagmaApiService loadConfig() throws Exception {
        com.alvivex.itis.data.RemoteConfigManager.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(new com.alvivex.itis.data.RemoteConfigManager.ConfigCallback() {
            @Override public void onConfigLoaded(com.alvivex.itis.data.RemoteConfig config) { }
            @Override public void onError(String error) { throw new AssertionError(error); }
        });
        com.alvivex.itis.data.MagmaApiService api = com.alvivex.itis.data.MagmaApiService.getInstance(RuntimeEnvironment.getApplication());
        waitFor(api::isReady);
        return api;
    }

    /** Makes one backend call and waits for what it delivers: the result, or the error message. */
    public static Object delivered(java.util.function.Consumer<com.alvivex.itis.data.MagmaApiService.ApiCallback> call) throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<Object> out = new java.util.concurrent.atomic.AtomicReference<>();
        call.accept(new com.alvivex.itis.data.MagmaApiService.ApiCallback() {
            @Override public void onSuccess(Object result) { out.set(result); }
            @Override public void onError(String error) { out.set(error); }
        });
        waitFor(() -> out.get() != null);
        return out.get();
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
        }
    }

    /** Runs the main looper for the given time of the app's clock, letting background threads work. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as Android would; null if none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches SplashActivity and follows the app's own routing until the given activity shows. */
    public static <T extends Activity> T startAppUntil(Class<T> target) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(com.alvivex.itis.ui.SplashActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (!target.isInstance(activity)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still on " + activity);
            idle(100);
            Activity started = next(activity);
            if (started != null) activity = started;
        }
        return target.cast(activity);
    }

    /** The texts that the shown views of a tree display, one after another. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
