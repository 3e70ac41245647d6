/*
 * Imports M3U playlists from a URL, a content Uri or an Xtream-style server, stores each playlist
 * row and its parsed channels through PlaylistDao, and answers queries about them. Apart from the
 * local-source check in refreshPlaylist, every public operation hands its work to one
 * single-thread executor. Database and network calls therefore run off the main thread, one at a
 * time, in the order they were submitted. Results and errors come back through callbacks posted to
 * a Handler on the main looper, so callers may update UI inside them. Each import inserts a
 * playlist row to get an id, parses channels tagged with that id, deletes the row if the download
 * or parse yields nothing or fails, and otherwise stores the channels and updates the row with its
 * id and channel count.
 */
package com.alvivex.itis.data.playlist;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvivex.itis.data.db.AppDatabase;
import com.alvivex.itis.data.db.ChannelEntity;
import com.alvivex.itis.data.db.PlaylistDao;
import com.alvivex.itis.data.db.PlaylistEntity;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable;

public class PlaylistManager {

    private static final String TAG = "PlaylistManager";

    private final PlaylistDao dao;
    private final M3uParser parser;
    private final OkHttpClient httpClient;
    /**
     * A single worker thread means tasks never overlap, and a query queued after an import sees
     * that import's writes.
     */
    private final ExecutorService executor;
    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread.
     */
    private final Handler mainHandler;

    /**
     * Each import and refresh path ends by posting one of these methods on the main thread.
     */
    public interface PlaylistCallback {
        void onSuccess(PlaylistEntity playlist);
        void onError(String message);
    }

    public interface DataCallback<T> {
        void onData(T data);
    }

    /**
     * The database comes from AppDatabase.getInstance, but each manager builds its own executor
     * and HTTP client, so two managers can run tasks against the same database at once.
     */
    public PlaylistManager(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        dao = db.playlistDao();
        parser = new M3uParser();
        httpClient = new OkHttpClient();
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // ==================== IMPORT ====================

    public void importFromUrl(String name, String url, PlaylistCallback callback) {
        executor.execute(() -> {
            long playlistId = 0;
            try {
                PlaylistEntity playlist = new PlaylistEntity();
                playlist.name = name;
                playlist.source = url;
                playlist.type = "m3u";
                playlist.lastUpdated = System.currentTimeMillis();

                // The row is inserted first so the parser can stamp every channel with its id; the
                // long row id is cast to int because the DAO's delete and the entity id use int.
                playlistId = dao.insertPlaylist(playlist);

                // Download and parse
                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", "Mozilla/5.0")
                        .build();

                // execute() blocks until the response arrives, which is acceptable only because
                // this runs on the executor thread.
                Response response = httpClient.newCall(request).execute();

                // A non-2xx status or missing body removes the row just inserted, so no empty
                // playlist is left behind. The HTTP code is reported, e.g. a 404 yields "Failed to
                // download playlist: 404".
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "Failed to download playlist: " + response.code());
                    return;
                }

                // string() reads the whole playlist body into memory before parsing.
                String content = response.body().string();
                List<ChannelEntity> channels = parser.parseText((int) playlistId, content);

                // A download that parses to zero channels is treated as a failure and its row is
                // removed.
                if (channels.isEmpty()) {
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "No channels found in playlist");
                    return;
                }

                dao.insertChannels(channels);
                // The id returned by insertPlaylist is copied onto the object so updatePlaylist
                // targets the row created above.
                playlist.id = (int) playlistId;
                playlist.channelCount = channels.size();
                dao.updatePlaylist(playlist);

                Log.d(TAG, "Imported " + channels.size() + " channels from URL");
                postSuccess(callback, playlist);

            } catch (Exception e) {
                // Any exception, from the URL builder, network or database, is logged and reported
                // with its message, and the row inserted above is removed.
                if (playlistId > 0) dao.deletePlaylistById((int) playlistId);
                Log.e(TAG, "Import from URL failed", e);
                postError(callback, "Import failed: " + e.getMessage());
            }
        });
    }

    public void importFromFile(Context context, String name, Uri uri, PlaylistCallback callback) {
        executor.execute(() -> {
            long playlistId = 0;
            try {
                PlaylistEntity playlist = new PlaylistEntity();
                playlist.name = name;
                // The source value "local" is what makes refreshPlaylist refuse this playlist
                // later.
                playlist.source = "local";
                playlist.type = "m3u";
                playlist.lastUpdated = System.currentTimeMillis();

                playlistId = dao.insertPlaylist(playlist);

                InputStream is = context.getContentResolver().openInputStream(uri);
                // openInputStream can return null for some providers, so that case is reported
                // instead of passed to the parser.
                if (is == null) {
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "Could not open file");
                    return;
                }

                // The stream variant of the parser is used here, while the network imports parse
                // the already-read text.
                List<ChannelEntity> channels;
                try {
                    channels = parser.parse((int) playlistId, is);
                } finally {
                    is.close();
                }

                if (channels.isEmpty()) {
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "No channels found in file");
                    return;
                }

                dao.insertChannels(channels);
                playlist.id = (int) playlistId;
                playlist.channelCount = channels.size();
                dao.updatePlaylist(playlist);

                Log.d(TAG, "Imported " + channels.size() + " channels from file");
                postSuccess(callback, playlist);

            } catch (Exception e) {
                if (playlistId > 0) dao.deletePlaylistById((int) playlistId);
                Log.e(TAG, "Import from file failed", e);
                postError(callback, "Import failed: " + e.getMessage());
            }
        });
    }

    public void importXtream(String name, String xtreamUrl, String username, String password,
                              PlaylistCallback callback) {
        // The base URL is joined with "/get.php", the URL-encoded username and password and the
        // fixed options type=m3u_plus and output=ts. The result is stored as source so
        // refreshPlaylist can download the same URL again.
        String source = xtreamUrl + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";

        executor.execute(() -> {
            long playlistId = 0;
            try {
                PlaylistEntity playlist = new PlaylistEntity();
                playlist.name = name;
                playlist.source = source;
                // The type "xtream" and the separate credential fields keep the server details
                // apart from the composed source URL.
                playlist.type = "xtream";
                playlist.xtreamUrl = xtreamUrl;
                playlist.xtreamUsername = username;
                playlist.xtreamPassword = password;
                playlist.lastUpdated = System.currentTimeMillis();

                playlistId = dao.insertPlaylist(playlist);

                Request request = new Request.Builder()
                        .url(source)
                        .header("User-Agent", "Mozilla/5.0")
                        .build();

                Response response = httpClient.newCall(request).execute();

                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "Failed to download Xtream playlist: " + response.code());
                    return;
                }

                String content = response.body().string();
                List<ChannelEntity> channels = parser.parseText((int) playlistId, content);

                if (channels.isEmpty()) {
                    dao.deletePlaylistById((int) playlistId);
                    postError(callback, "No channels found in Xtream playlist");
                    return;
                }

                dao.insertChannels(channels);
                playlist.id = (int) playlistId;
                playlist.channelCount = channels.size();
                dao.updatePlaylist(playlist);

                Log.d(TAG, "Imported " + channels.size() + " channels from Xtream");
                postSuccess(callback, playlist);

            } catch (Exception e) {
                if (playlistId > 0) dao.deletePlaylistById((int) playlistId);
                Log.e(TAG, "Xtream import failed", e);
                postError(callback, "Import failed: " + e.getMessage());
            }
        });
    }

    // ==================== REFRESH ====================

    public void refreshPlaylist(PlaylistEntity playlist, PlaylistCallback callback) {
        // Checked on the caller's thread before anything is queued, so this error is posted
        // without touching the executor.
        if ("local".equals(playlist.source)) {
            postError(callback, "Cannot refresh local playlists. Re-import the file.");
            return;
        }

        executor.execute(new TaskRunnable(this, playlist, callback, 13));
    }

    // Runs on the executor through TaskRunnable opcode 13.
    private void refreshOnExecutor(PlaylistEntity playlist, PlaylistCallback callback) {
            try {
                // Re-download
                Request request = new Request.Builder()
                        .url(playlist.source)
                        .header("User-Agent", "Mozilla/5.0")
                        .build();

                Response response = httpClient.newCall(request).execute();

                // On a failed download the playlist row and its channels are kept and only the
                // status code is reported.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    postError(callback, "Refresh failed: " + response.code());
                    return;
                }

                String content = response.body().string();
                // Channels reuse the existing playlist id. Unlike the imports, an empty result is
                // accepted here and simply sets channelCount to 0.
                List<ChannelEntity> channels = parser.parseText(playlist.id, content);

                // The old channels are deleted only once the new list has been read.
                dao.deleteChannelsByPlaylist(playlist.id);
                dao.insertChannels(channels);
                playlist.channelCount = channels.size();
                playlist.lastUpdated = System.currentTimeMillis();
                // The caller's object is changed in place, saved with its new count and timestamp,
                // and then handed back through onSuccess.
                dao.updatePlaylist(playlist);

                postSuccess(callback, playlist);

            } catch (Exception e) {
                postError(callback, "Refresh failed: " + e.getMessage());
            }
    }

    // ==================== DELETE ====================

    public void deletePlaylist(PlaylistEntity playlist, Runnable onDone) {
        executor.execute(new TaskRunnable(this, playlist, onDone, 12));
    }

    // Runs on the executor through TaskRunnable opcode 12.
    private void deleteOnExecutor(PlaylistEntity playlist, Runnable onDone) {
            // Removes the row on the executor, then runs onDone on the main thread once it is
            // done.
            dao.deletePlaylist(playlist);
            mainHandler.post(onDone);
    }

    // ==================== QUERIES ====================

    public void getAllPlaylists(DataCallback<List<PlaylistEntity>> callback) {
        executor.execute(new DispatchRunnable(15, this, callback));
    }

    // Runs on the executor through DispatchRunnable kind 15.
    private void loadAllOnExecutor(DataCallback<List<PlaylistEntity>> callback) {
            List<PlaylistEntity> playlists = dao.getAllPlaylists();
            // The list is captured from the worker and delivered on the main thread.
            mainHandler.post(() -> callback.onData(playlists));
    }

    public void getChannels(int playlistId, String type, DataCallback<List<ChannelEntity>> callback) {
        executor.execute(() -> {
            List<ChannelEntity> channels;
            // A null type returns every channel of the playlist; any other value filters by that
            // type.
            if (type != null) {
                channels = dao.getChannelsByType(playlistId, type);
            } else {
                channels = dao.getChannelsByPlaylist(playlistId);
            }
            mainHandler.post(() -> callback.onData(channels));
        });
    }

    public void getGroups(int playlistId, String type, DataCallback<List<String>> callback) {
        executor.execute(() -> {
            // Unlike getChannels, the type is passed to the DAO as given, with no null branch.
            List<String> groups = dao.getGroupsByType(playlistId, type);
            mainHandler.post(() -> callback.onData(groups));
        });
    }

    public void getChannelsByGroup(int playlistId, String group, String type,
                                    DataCallback<List<ChannelEntity>> callback) {
        executor.execute(() -> {
            // Filters by playlist, group name and type together in one DAO query.
            List<ChannelEntity> channels = dao.getChannelsByGroup(playlistId, type, group);
            mainHandler.post(() -> callback.onData(channels));
        });
    }

    private void postSuccess(PlaylistCallback cb, PlaylistEntity playlist) {
        // Every success report goes through here so that onSuccess always runs on the main thread.
        mainHandler.post(new DispatchRunnable(13, cb, playlist));
    }

    private void postError(PlaylistCallback cb, String msg) {
        // The message is delivered as built by the caller, e.g. "Import failed: " followed by the
        // exception message.
        mainHandler.post(new DispatchRunnable(14, cb, msg));
    }

    // ==================== MERGED RUNNABLE TARGETS ====================
    // DispatchRunnable kinds 13 to 15 and TaskRunnable opcodes 12 and 13 call these.

    public static void deliverEntity(PlaylistCallback callback, PlaylistEntity playlist) {
        callback.onSuccess(playlist);
    }

    public static void deliverError(PlaylistCallback callback, String message) {
        callback.onError(message);
    }

    @SuppressWarnings("unchecked")
    public static void loadAllPlaylists(PlaylistManager manager, DataCallback<?> callback) {
        manager.loadAllOnExecutor((DataCallback<List<PlaylistEntity>>) callback);
    }

    public static void runPlaylistDelete(PlaylistManager manager, PlaylistEntity playlist, Runnable onDone) {
        manager.deleteOnExecutor(playlist, onDone);
    }

    public static void runPlaylistRefresh(PlaylistManager manager, PlaylistEntity playlist, PlaylistCallback callback) {
        manager.refreshOnExecutor(playlist, callback);
    }
}
