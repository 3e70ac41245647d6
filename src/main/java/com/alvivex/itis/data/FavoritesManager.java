/*
 * Keeps the user's favorite movies and series in Room's favorites table, keyed by stream id and
 * type ("movie" or "series"). Every lookup and write runs off the main thread, one at a time, on a
 * SerialExecutor over a cached thread pool; each result is handed to its Callback on the main
 * thread. toggle reports the state after the change, isFavorite a Boolean, and getIdsByType a
 * List of stream ids.
 */
package com.alvivex.itis.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvivex.itis.data.db.AppDatabase;
import com.alvivex.itis.data.db.FavoriteDao;
import com.alvivex.itis.data.db.FavoriteEntity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dispatch.SerialExecutor;
import app.dispatch.TaskRunnable;

public final class FavoritesManager {
    private static volatile FavoritesManager instance;

    private final FavoriteDao dao;
    private final Executor executor;
    private final Handler mainHandler;

    /** Receives a result on the main thread: a Boolean, or a List of stream id strings. */
    public interface Callback {
        void onResult(Object result);
    }

    private FavoritesManager(Context context) {
        dao = AppDatabase.getInstance(context).favoriteDao();
        executor = new SerialExecutor(Executors.newCachedThreadPool(), 0);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static FavoritesManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoritesManager.class) {
                if (instance == null) {
                    instance = new FavoritesManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Adds the favorite when it is absent and removes it when present; reports the new state. */
    public void toggle(FavoriteEntity favorite, Callback callback) {
        executor.execute(new TaskRunnable(this, favorite, callback, 10));
    }

    public void isFavorite(String streamId, String type, Callback callback) {
        executor.execute(() -> {
            Boolean favorite = dao.exists(streamId, type) > 0;
            mainHandler.post(() -> callback.onResult(favorite));
        });
    }

    public void getIdsByType(String type, Callback callback) {
        executor.execute(() -> {
            List<String> ids = dao.getIdsByType(type);
            mainHandler.post(() -> callback.onResult(ids));
        });
    }

    // TaskRunnable opcode 10: the toggle itself, on the executor.
    public static void runFavoriteToggle(FavoritesManager manager, FavoriteEntity favorite, Callback callback) {
        boolean wasFavorite = manager.dao.exists(favorite.streamId, favorite.type) > 0;
        if (wasFavorite) {
            manager.dao.delete(favorite.streamId, favorite.type);
        } else {
            manager.dao.insert(favorite);
        }
        Boolean favoriteNow = !wasFavorite;
        manager.mainHandler.post(() -> callback.onResult(favoriteNow));
    }

    // TaskRunnable opcode 11: stores the favorite (replacing a row with the same key), then runs
    // onDone on the main thread.
    public static void runFavoriteInsert(FavoritesManager manager, FavoriteEntity favorite, Runnable onDone) {
        manager.dao.insert(favorite);
        if (onDone != null) {
            manager.mainHandler.post(onDone);
        }
    }
}
