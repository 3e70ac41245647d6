/*
 * Gson model for a live channel. API fields are read-only, except the few setters that let callers
 * build or adjust an entry locally, for example from a stored playlist channel.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model for a live TV channel from Xtream Codes player_api.php
 * ?action=get_live_streams
 */
public class LiveStream {

    @SerializedName("num")
    private int num;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_type")
    private String streamType;

    /**
     * Numeric id, in contrast to the String streamId used by favorites.
     */
    @SerializedName("stream_id")
    private int streamId;

    @SerializedName("stream_icon")
    private String streamIcon;

    @SerializedName("epg_channel_id")
    private String epgChannelId;

    /**
     * Single category as a string; categoryIds holds the list form when sent.
     */
    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_ids")
    private int[] categoryIds;

    /**
     * Kept as an int flag, as it arrives from the API.
     */
    @SerializedName("tv_archive")
    private int tvArchive;

    /**
     * Optional direct stream URL, set locally. Not part of the API response.
     */
    private transient String directUrl;

    public int getNum() { return num; }
    public String getName() { return name; }
    public String getStreamType() { return streamType; }
    public int getStreamId() { return streamId; }
    public String getStreamIcon() { return streamIcon; }
    public String getEpgChannelId() { return epgChannelId; }
    public String getCategoryId() { return categoryId; }
    public int[] getCategoryIds() { return categoryIds; }
    public int getTvArchive() { return tvArchive; }
    public String getDirectUrl() { return directUrl; }
    public void setCategoryId(String v) { this.categoryId = v; }
    public void setDirectUrl(String v) { this.directUrl = v; }
    public void setName(String v) { this.name = v; }
    public void setStreamIcon(String v) { this.streamIcon = v; }
    public void setStreamId(int v)        { this.streamId = v; }

}
