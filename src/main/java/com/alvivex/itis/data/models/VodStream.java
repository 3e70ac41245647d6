/*
 * Gson model for a movie entry. It is read-only once deserialized. getCategoriesIds merges the
 * plural and single category fields so callers get one value.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

public class VodStream {

    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_type")
    private String streamType;

    /**
     * Numeric id; convert to String for FavoriteEntity.streamId.
     */
    @SerializedName("stream_id")
    private int streamId;

    @SerializedName("stream_icon")
    private String streamIcon;

    @SerializedName("rating")
    private String rating;

    /**
     * Numeric scale kept separate from the raw rating string.
     */
    @SerializedName("rating_5based")
    private double rating5based;

    @SerializedName("category_id")
    private String categoryId;

    /**
     * Filled from the "categories_ids" key only. Its content is not parsed here, only passed
     * through.
     */
    @SerializedName("categories_ids")
    private String categoriesIds;

    /**
     * Extension used with the stream id when forming a playback address.
     */
    @SerializedName("container_extension")
    private String containerExtension;

    @SerializedName("plot")
    private String plot;

    @SerializedName("cast")
    private String cast;

    @SerializedName("director")
    private String director;

    @SerializedName("genre")
    private String genre;

    @SerializedName("release_date")
    private String releaseDate;

    @SerializedName("year")
    private String year;

    /**
     * Falls back to the single id when the plural field is null or empty. For example,
     * categoriesIds "" with categoryId "12" returns "12". Both may still be null.
     */
    public String getCategoriesIds() {
        return (categoriesIds != null && !categoriesIds.isEmpty()) ? categoriesIds : categoryId;
    }

    public String getCast() { return cast; }
    public String getCategoryId() { return categoryId; }
    public String getContainerExtension() { return containerExtension; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getName() { return name; }
    public int getNum() { return num; }
    public String getPlot() { return plot; }
    public String getRating() { return rating; }
    public double getRating5based() { return rating5based; }
    public String getReleaseDate() { return releaseDate; }
    public String getStreamIcon() { return streamIcon; }
    public int getStreamId() { return streamId; }
    public String getStreamType() { return streamType; }
    public String getYear() { return year; }
}
