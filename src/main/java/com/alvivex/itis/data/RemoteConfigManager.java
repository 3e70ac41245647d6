/*
 * Fetches the remote config JSON from the config_url setting with OkHttp on a background thread,
 * parses it with Gson and keeps the last config that parsed. Callbacks run on the main thread:
 * onConfigLoaded with the new config, or onError with the reason, in which case the last config
 * (or the defaults of RemoteConfig when none was fetched yet) stays in force.
 */
package com.alvivex.itis.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ghdapp.thisistvapp.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteConfigManager {

    private static final String TAG = "RemoteConfigManager";
    private static RemoteConfigManager instance;

    private final String configUrl;
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RemoteConfig config = new RemoteConfig();

    /**
     * Receives the outcome of one fetchConfig call, on the main thread.
     */
    public interface ConfigCallback {
        void onConfigLoaded(RemoteConfig config);
        void onError(String error);
    }

    private RemoteConfigManager(Context context) {
        this.configUrl = context.getString(R.string.config_url);
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RemoteConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The last config that was fetched and parsed; never null.
     */
    public RemoteConfig getConfig() {
        return config;
    }

    public boolean isMagmaMode() {
        return "magma".equalsIgnoreCase(config.mode);
    }

    public void fetchConfig(ConfigCallback callback) {
        executor.execute(() -> {
            Request request = new Request.Builder().url(configUrl).build();
            try (Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                RemoteConfig fetched = gson.fromJson(response.body().string(), RemoteConfig.class);
                if (fetched == null) {
                    throw new IOException("Empty config");
                }
                config = fetched;
                Log.d(TAG, "Config loaded, mode=" + fetched.mode + " network=" + fetched.adNetwork);
                mainHandler.post(() -> callback.onConfigLoaded(fetched));
            } catch (Exception e) {
                Log.w(TAG, "Config fetch failed: " + configUrl, e);
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainHandler.post(() -> callback.onError(message));
            }
        });
    }
}
