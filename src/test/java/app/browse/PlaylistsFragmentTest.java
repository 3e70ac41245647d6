/*
 * End-to-end tests of the playlists screen, driven through its real views. Each test starts the
 * app through its splash routing with the backend server in a playlists variant. It then clicks
 * buttons, types into dialogs and waits while imports run on background threads, pumping the main
 * looper as it waits. Results are checked three ways: toasts, the visible text of the recycler,
 * and the Room database. The database is read through db, which runs each DAO call on its own
 * thread. The address base, set by the base class, is used to build every playlist URL.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.db.AppDatabase;
import com.alvivex.itis.data.db.PlaylistDao;
import com.alvivex.itis.data.db.PlaylistEntity;
import com.alvivex.itis.ui.MainActivity;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PlaylistsFragmentTest extends AppTest {

    @Before
    public void playlistsMode() {
        // JUnit runs the superclass @Before first, so this call replaces the base config that
        // startBackend has just selected.
        backend.BackendServer.setVariant("playlists", "no_prompts");
    }

    @Test
    public void storedPlaylistsAreListed() throws Exception {
        PlaylistEntity stored = new PlaylistEntity();
        stored.name = "Stored";
        stored.type = "xtream";
        stored.channelCount = 3;
        // The row is stored before the screen opens, so the screen's first load of the list
        // already includes it.
        db(dao -> dao.insertPlaylist(stored));

        PlaylistsFragment fragment = open();

        waitFor(() -> texts(fragment.playlistsRecycler).contains("Stored"));
        String shown = texts(fragment.playlistsRecycler);
        // The shown text is the failure message, so a mismatch prints what the list displayed. The
        // expected "XTREAM" is the stored type "xtream" in upper case, and "3 channels" comes from
        // channelCount.
        assertTrue(shown, shown.contains("3 channels") && shown.contains("XTREAM"));
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void withNoPlaylistsEmptyStateOffersAdd() throws Exception {
        PlaylistsFragment fragment = open();

        waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.playlistsRecycler.getVisibility());
        fragment.requireView().findViewById(R.id.empty_add_button).performClick();
        // The short idle gives the click time to create and show the bottom sheet.
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addDialogRefusesEmptyFields() throws Exception {
        PlaylistsFragment fragment = open();
        Dialog dialog = openAddDialog(fragment, R.id.add_playlist_button);
        TabLayout tabs = dialog.findViewById(R.id.import_type_tabs);
        assertEquals("M3U URL", tabs.getTabAt(0).getText());
        assertEquals("Xtream", tabs.getTabAt(1).getText());
        assertEquals("File", tabs.getTabAt(2).getText());

        dialog.findViewById(R.id.import_button).performClick();
        // Validation stops at the first empty field and sets an error on it. The name is checked
        // first, so the URL error only appears after a name is typed.
        assertEquals("Name required", ((EditText) dialog.findViewById(R.id.playlist_name_input)).getError().toString());

        type(dialog, R.id.playlist_name_input, "Mine");
        dialog.findViewById(R.id.import_button).performClick();
        assertEquals("URL required", ((EditText) dialog.findViewById(R.id.playlist_url_input)).getError().toString());

        // Selecting the second tab swaps the URL field for the Xtream fields, so the URL input is
        // hidden.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.xtream_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.url_input_layout).getVisibility());
        type(dialog, R.id.xtream_url_input, base);
        type(dialog, R.id.xtream_username_input, "demo");
        // The password is left empty, so a toast reports the missing fields instead of a field
        // error.
        dialog.findViewById(R.id.import_button).performClick();
        assertEquals("Fill all Xtream fields", ShadowToast.getTextOfLatestToast());
        // The button stays enabled and the dialog stays open, which shows no import was started.
        assertTrue(dialog.findViewById(R.id.import_button).isEnabled());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void urlImportStoresChannelsAndListsPlaylist() throws Exception {
        PlaylistsFragment fragment = open();
        Dialog dialog = openAddDialog(fragment, R.id.card_m3u);
        type(dialog, R.id.playlist_name_input, "Demo");
        type(dialog, R.id.playlist_url_input, base + "/playlists/demo.m3u");
        dialog.findViewById(R.id.import_button).performClick();

        // The dialog closes only after a successful import.
        waitFor(() -> !dialog.isShowing());
        assertEquals("Imported 5 channels", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(fragment.playlistsRecycler).contains("Demo"));
        assertTrue(texts(fragment.playlistsRecycler).contains("5 channels"));
        // get(0) is the one playlist this test imported.
        PlaylistEntity stored = db(PlaylistDao::getAllPlaylists).get(0);
        assertEquals(base + "/playlists/demo.m3u", stored.source);
        // The stored channel rows match the count in the toast.
        assertEquals(5, (int) db(dao -> dao.getChannelCount(stored.id)));
    }

    @Test
    public void failedDownloadReportsCodeAndKeepsNoPlaylist() throws Exception {
        PlaylistsFragment fragment = open();
        Dialog dialog = openAddDialog(fragment, R.id.add_playlist_button);
        type(dialog, R.id.playlist_name_input, "Missing");
        type(dialog, R.id.playlist_url_input, base + "/playlists/none.m3u");
        dialog.findViewById(R.id.import_button).performClick();

        // The server answers 404 for this path, and the toast carries that HTTP code.
        waitFor(() -> "Failed to download playlist: 404".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.import_button).isEnabled());
        // After a failure the progress view is hidden again and the button is re-enabled, so the
        // user can retry at once.
        assertEquals(View.GONE, dialog.findViewById(R.id.import_progress).getVisibility());
        assertTrue(db(PlaylistDao::getAllPlaylists).isEmpty());

        // A URL with no scheme takes the other failure path, whose message has the "Import failed:
        // " prefix.
        type(dialog, R.id.playlist_url_input, "iptv.example/list.m3u");
        dialog.findViewById(R.id.import_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Import failed: "));
        assertTrue(db(PlaylistDao::getAllPlaylists).isEmpty());
    }

    @Test
    public void xtreamImportDownloadsTheAccountsPlaylist() throws Exception {
        PlaylistsFragment fragment = open();
        Dialog dialog = openAddDialog(fragment, R.id.card_xtream);
        // This card opens the dialog with the Xtream tab already selected.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.xtream_layout).getVisibility());
        type(dialog, R.id.playlist_name_input, "My server");
        type(dialog, R.id.xtream_url_input, base);
        type(dialog, R.id.xtream_username_input, "home");
        // The ampersand in the password checks that the account URL is percent-encoded.
        type(dialog, R.id.xtream_password_input, "tv&radio");
        dialog.findViewById(R.id.import_button).performClick();
        waitFor(() -> !dialog.isShowing());
        // 4 live streams, 4 movies and 4 episodes in the stand-in's data
        assertEquals("Imported 12 channels", ShadowToast.getTextOfLatestToast());
        PlaylistEntity stored = db(PlaylistDao::getAllPlaylists).get(0);
        // The source is built from the server, the username and the encoded password ("&" becomes
        // "%26"), with fixed type and output parameters.
        assertEquals(base + "/get.php?username=home&password=tv%26radio&type=m3u_plus&output=ts", stored.source);
        waitFor(() -> texts(fragment.playlistsRecycler).contains("My server"));
    }

    @Test
    public void pickedFileIsImported() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.m3u");
        // This file holds two entries, which gives the "Imported 2 channels" expected below.
        Files.write(file.toPath(), ("#EXTM3U\n#EXTINF:-1 group-title=\"News\",Local One\nhttp://example.com/1.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",Local Two\nhttp://example.com/2.m3u8\n").getBytes(StandardCharsets.UTF_8));
        PlaylistsFragment fragment = open();
        Dialog dialog = openAddDialog(fragment, R.id.card_file);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pick_file_button).getVisibility());
        type(dialog, R.id.playlist_name_input, "From file");
        dialog.findViewById(R.id.pick_file_button).performClick();
        idle(100);
        // Picking a file closes the dialog before the picker returns; the typed name must still
        // reach the import.
        assertFalse(dialog.isShowing());

        Activity activity = fragment.requireActivity();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Delivering RESULT_OK with the file's URI stands in for the user's choice in the picker.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        waitFor(() -> "Imported 2 channels".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(fragment.playlistsRecycler).contains("From file"));
        // File imports store the source as "local", not as the file's path.
        assertEquals("local", db(PlaylistDao::getAllPlaylists).get(0).source);
    }

    @Test
    public void confirmedDeleteRemovesPlaylistAndChannels() throws Exception {
        PlaylistsFragment fragment = open();
        int id = importDemo(fragment);
        // The imported playlist is the only row, so child 0 is its view.
        fragment.playlistsRecycler.getChildAt(0).findViewById(R.id.delete_button).performClick();
        idle(100);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete \"Demo\" and all its channels?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertTrue(db(PlaylistDao::getAllPlaylists).isEmpty());
        // Zero channels under the old id shows they were deleted with the playlist.
        assertEquals(0, (int) db(dao -> dao.getChannelCount(id)));
    }

    @Test
    public void infoSheetOpensContactMailAndPrivacyPolicy() throws Exception {
        PlaylistsFragment fragment = open();
        fragment.requireView().findViewById(R.id.info_button).performClick();
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());

        sheet.findViewById(R.id.btn_contact).performClick();
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The contact action wraps a mailto SENDTO intent in a chooser, so the mail intent is read
        // from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        sheet.findViewById(R.id.btn_privacy).performClick();
        idle(100);
        // Choosing the privacy policy dismisses the info sheet before showing the policy dialog.
        assertFalse(sheet.isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertTrue(texts(policy.getWindow().getDecorView()).contains("Privacy Policy"));
    }

    /** Starts the app in playlists mode and returns its playlists screen once the list has loaded. */
    static PlaylistsFragment open() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        // The idle lets the fragment's first asynchronous load of the list finish.
        idle(300);
        PlaylistsFragment fragment = (PlaylistsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        return fragment;
    }

    /** Imports the stand-in's demo playlist through the add dialog; returns its id. */
    int importDemo(PlaylistsFragment fragment) throws Exception {
        Dialog dialog = openAddDialog(fragment, R.id.add_playlist_button);
        type(dialog, R.id.playlist_name_input, "Demo");
        type(dialog, R.id.playlist_url_input, base + "/playlists/demo.m3u");
        dialog.findViewById(R.id.import_button).performClick();
        waitFor(() -> texts(fragment.playlistsRecycler).contains("Demo"));
        // get(0) relies on the fresh database, in which the demo is the only playlist.
        return db(PlaylistDao::getAllPlaylists).get(0).id;
    }

    private static Dialog openAddDialog(PlaylistsFragment fragment, int button) throws Exception {
        fragment.requireView().findViewById(button).performClick();
        // Any button that opens a dialog works here; the newest dialog is taken as the one it
        // opened.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /**
     * Taking the DAO as an argument lets tests pass method references such as
     * PlaylistDao::getAllPlaylists.
     */
    public interface DaoCall<T> {
        T call(PlaylistDao dao) throws Exception;
    }

    /** Runs a Room call off the main thread, as Room requires. */
    public static <T> T db(DaoCall<T> call) throws Exception {
        // After resetApp drops the instance, getInstance builds a new database object.
        PlaylistDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao();
        Callable<T> task = () -> call.call(dao);
        FutureTask<T> future = new FutureTask<>(task);
        // Each call gets its own thread, while future.get blocks the test until it ends. A failure
        // in the call comes back wrapped in an ExecutionException.
        new Thread(future).start();
        return future.get();
    }
}
