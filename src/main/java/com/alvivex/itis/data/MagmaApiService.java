/*
 * Client of the content backend that the remote config names (its "backend" section: base URL,
 * account and live player headers). Every call is one GET on player_api.php with the account and
 * an action, made with OkHttp off the main thread and parsed with Gson into the @SerializedName
 * models; ApiCallback then runs on the main thread with the parsed result or an error text.
 * Live playback first asks the backend for a stream token; the live URL carries that token.
 */
package com.alvivex.itis.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.LiveStream;
import com.alvivex.itis.data.models.SeriesItem;
import com.alvivex.itis.data.models.ServerLink;
import com.alvivex.itis.data.models.VodStream;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MagmaApiService {

    private static final String TAG = "MagmaApiService";
    private static MagmaApiService instance;

    private final RemoteConfigManager configManager;
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One of the two methods runs on the main thread for each request. onSuccess receives a List
     * of the models for list actions, a JsonObject for info actions and a String for the live
     * stream URL.
     */
    public interface ApiCallback {
        void onSuccess(Object result);
        void onError(String error);
    }

    private MagmaApiService(Context context) {
        this.configManager = RemoteConfigManager.getInstance(context);
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized MagmaApiService getInstance(Context context) {
        if (instance == null) {
            instance = new MagmaApiService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The service if some screen has created it already, otherwise null.
     */
    public static synchronized MagmaApiService getInstanceIfAvailable() {
        return instance;
    }

    private RemoteConfig.Backend backend() {
        RemoteConfig.Backend backend = configManager.getConfig().getBackend();
        return backend != null ? backend : new RemoteConfig.Backend();
    }

    /**
     * True once the config names a backend address.
     */
    public boolean isReady() {
        String url = backend().url;
        return url != null && !url.isEmpty();
    }

    /**
     * A copy of the headers that the config gives for the live player.
     */
    public Map<String, String> getLivePlayerHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (backend().playerHeaders != null) {
            headers.putAll(backend().playerHeaders);
        }
        return headers;
    }

    /**
     * Null or empty paths give null; absolute URLs stay as they are; a path is joined to the
     * backend address, or gives null while no backend is known.
     */
    public static String buildImageUrl(String path) {
        if (path == null || path.isEmpty()) return null;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        MagmaApiService api = getInstanceIfAvailable();
        if (api == null || !api.isReady()) return null;
        String base = api.backend().url;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    public void getLiveCategories(ApiCallback callback) {
        requestList("get_live_categories", null, null, new TypeToken<List<Category>>() {}.getType(), callback);
    }

    /**
     * A null or empty categoryId lists every live stream.
     */
    public void getLiveStreams(String categoryId, ApiCallback callback) {
        requestList("get_live_streams", "category_id", categoryId, new TypeToken<List<LiveStream>>() {}.getType(), callback);
    }

    public void getVodCategories(ApiCallback callback) {
        requestList("get_vod_categories", null, null, new TypeToken<List<Category>>() {}.getType(), callback);
    }

    public void getVodStreams(ApiCallback callback) {
        requestList("get_vod_streams", null, null, new TypeToken<List<VodStream>>() {}.getType(), callback);
    }

    public void getSeriesCategories(ApiCallback callback) {
        requestList("get_series_categories", null, null, new TypeToken<List<Category>>() {}.getType(), callback);
    }

    public void getSeries(ApiCallback callback) {
        requestList("get_series", null, null, new TypeToken<List<SeriesItem>>() {}.getType(), callback);
    }

    /**
     * The movie's JSON object with its "info" and "movie_data" sections.
     */
    public void getVodInfo(int vodId, ApiCallback callback) {
        requestObject("get_vod_info", "vod_id", String.valueOf(vodId), callback);
    }

    /**
     * The server links of a movie or of an episode, as a List of ServerLink.
     */
    public void getVodLinks(int vodId, ApiCallback callback) {
        requestList("get_vod_links", "vod_id", String.valueOf(vodId), new TypeToken<List<ServerLink>>() {}.getType(), callback);
    }

    /**
     * The series JSON object with its "info" section and its "episodes" keyed by season number.
     */
    public void getSeriesInfo(int seriesId, ApiCallback callback) {
        requestObject("get_series_info", "series_id", String.valueOf(seriesId), callback);
    }

    /**
     * Asks for a token for the live stream and delivers the playable URL that carries it.
     */
    public void generateStreamToken(int streamId, ApiCallback callback) {
        request("get_stream_token", "stream_id", String.valueOf(streamId), callback, body -> {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (!json.has("token")) {
                throw new IOException("No token in reply");
            }
            String token = json.get("token").getAsString();
            return HttpUrl.get(baseUrl()).newBuilder()
                    .addPathSegment("live")
                    .addPathSegment(streamId + ".m3u8")
                    .addQueryParameter("token", token)
                    .build()
                    .toString();
        });
    }

    private String baseUrl() {
        return backend().url;
    }

    private void requestList(String action, String key, String value, Type type, ApiCallback callback) {
        request(action, key, value, callback, body -> {
            List<?> list = gson.fromJson(body, type);
            if (list == null) {
                throw new IOException("Empty reply");
            }
            return list;
        });
    }

    private void requestObject(String action, String key, String value, ApiCallback callback) {
        request(action, key, value, callback, body -> {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                throw new IOException("Unexpected reply");
            }
            return json.getAsJsonObject();
        });
    }

    private interface BodyParser {
        Object parse(String body) throws Exception;
    }

    private void request(String action, String key, String value, ApiCallback callback, BodyParser parser) {
        if (!isReady()) {
            mainHandler.post(() -> callback.onError("Backend not configured"));
            return;
        }
        HttpUrl.Builder url;
        try {
            url = HttpUrl.get(baseUrl()).newBuilder().addPathSegment("player_api.php");
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onError("Bad backend address: " + baseUrl()));
            return;
        }
        RemoteConfig.Backend backend = backend();
        url.addQueryParameter("username", backend.username)
                .addQueryParameter("password", backend.password)
                .addQueryParameter("action", action);
        if (key != null && value != null && !value.isEmpty()) {
            url.addQueryParameter(key, value);
        }
        Request request = new Request.Builder().url(url.build()).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, action + " failed", e);
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    Object result = parser.parse(r.body().string());
                    mainHandler.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    Log.w(TAG, action + " failed", e);
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    mainHandler.post(() -> callback.onError(message));
                }
            }
        });
    }
}
