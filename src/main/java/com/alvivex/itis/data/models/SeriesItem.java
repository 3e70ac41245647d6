/*
 * Gson model for one series listing entry. It is read-only once deserialized and has no setters.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

public class SeriesItem {

    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    /**
     * Numeric series id; it needs converting to a String to match FavoriteEntity.streamId.
     */
    @SerializedName("series_id")
    private int seriesId;

    @SerializedName("cover")
    private String cover;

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

    /**
     * Raw rating text, kept separate from the numeric rating5based scale.
     */
    @SerializedName("rating")
    private String rating;

    @SerializedName("rating_5based")
    private double rating5based;

    /**
     * Declared as Object because the JSON value's shape varies. Gson then yields a String, a List
     * or a Map, so callers must check the runtime type before use.
     */
    @SerializedName("backdrop_path")
    private Object backdropPath;

    /**
     * Year kept as text, as sent.
     */
    @SerializedName("year")
    private String year;

    @SerializedName("category_id")
    private String categoryId;

    public Object getBackdropPath() { return backdropPath; }
    public String getCast() { return cast; }
    public String getCategoryId() { return categoryId; }
    public String getCover() { return cover; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getName() { return name; }
    public int getNum() { return num; }
    public String getPlot() { return plot; }
    public String getRating() { return rating; }
    public double getRating5based() { return rating5based; }
    public String getReleaseDate() { return releaseDate; }
    public int getSeriesId() { return seriesId; }
    public String getYear() { return year; }
}
