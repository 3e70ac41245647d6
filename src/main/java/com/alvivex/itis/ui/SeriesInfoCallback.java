/*
 * Receives the series info from MagmaApiService for SeriesDetailActivity and posts a
 * DispatchRunnable to the screen's handler: code 22 with the reply, which deliverSeriesInfo then
 * shows, or code 23 with the error text.
 */
package com.alvivex.itis.ui;

import android.view.View;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.models.Episode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.dispatch.DispatchRunnable;

import java.util.List;
import java.util.Map;

public final class SeriesInfoCallback implements MagmaApiService.ApiCallback {
    public final SeriesDetailActivity activity;

    public SeriesInfoCallback(SeriesDetailActivity seriesDetailActivity) {
        this.activity = seriesDetailActivity;
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onError(String error) {
        this.activity.mainHandler.post(new DispatchRunnable(23, this, error));
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onSuccess(Object result) {
        this.activity.mainHandler.post(new DispatchRunnable(22, this, result));
    }

    /**
     * Runs on the main thread. Shows the plot in the info line, groups the "episodes" object (one
     * array per season number) into episodesBySeason and builds the season tabs. A reply that
     * does not parse is reported through SeriesErrorCallback (code 24).
     */
    public static void deliverSeriesInfo(SeriesInfoCallback callback, JsonObject json) {
        SeriesDetailActivity activity = callback.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.loadingProgress.setVisibility(View.GONE);
        try {
            if (json.has("info") && json.get("info").isJsonObject()) {
                JsonObject info = json.getAsJsonObject("info");
                if (info.has("plot") && !info.get("plot").isJsonNull()) {
                    activity.infoView.setText(info.get("plot").getAsString());
                }
            }
            activity.episodesBySeason.clear();
            if (json.has("episodes") && json.get("episodes").isJsonObject()) {
                for (Map.Entry<String, JsonElement> season : json.getAsJsonObject("episodes").entrySet()) {
                    List<Episode> episodes = activity.gson.fromJson(season.getValue(), new EpisodeListToken().getType());
                    activity.episodesBySeason.put(Integer.parseInt(season.getKey()), episodes);
                }
            }
            activity.populateSeasons();
        } catch (RuntimeException e) {
            new DispatchRunnable(24, new SeriesErrorCallback(activity), e.getMessage()).run();
        }
    }
}
