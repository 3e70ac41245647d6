/*
 * Gson model for one episode record. The nested EpisodeInfo carries artwork, plot, duration and
 * rating. Fields are filled only by JSON deserialization; there are no setters.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

public class Episode {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("season")
    private int season;

    @SerializedName("container_extension")
    private String containerExtension;

    @SerializedName("episode_num")
    private int episodeNum;

    /**
     * Null when the JSON has no "info" object, so check before calling its getters.
     */
    @SerializedName("info")
    private EpisodeInfo info;

    public static class EpisodeInfo {
        @SerializedName("movie_image")
        private String movieImage;
        @SerializedName("plot")
        private String plot;
        @SerializedName("duration")
        private String duration;
        /**
         * Numeric duration, kept alongside the free-text duration string.
         */
        @SerializedName("duration_secs")
        private int durationSecs;
        /**
         * Parsed as a double, unlike the string ratings in other models.
         */
        @SerializedName("rating")
        private double rating;

        public String getDuration() { return duration; }
        public int getDurationSecs() { return durationSecs; }
        public double getRating() { return rating; }
        public String getMovieImage() { return movieImage; }
        public String getPlot() { return plot; }
    }

    /**
     * File extension paired with the id when forming a playback address.
     */
    public String getContainerExtension() { return containerExtension; }
    public int getEpisodeNum() { return episodeNum; }
    public String getId() { return id; }
    public EpisodeInfo getInfo() { return info; }
    public int getSeason() { return season; }

    public String getTitle() { return title; }
}
