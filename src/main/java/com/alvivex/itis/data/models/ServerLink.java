/*
 * Gson model for one streaming server option, with a helper that picks its display text.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a single streaming server link for a movie or episode.
 */
public class ServerLink {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * quality, language and resolution are free text passed through unchanged.
     */
    @SerializedName("quality")
    private String quality;

    @SerializedName("language")
    private String language;

    @SerializedName("label")
    private String label;

    @SerializedName("resolution")
    private String resolution;

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getQuality() { return quality; }
    public String getLanguage() { return language; }
    public String getLabel() { return label; }
    public String getResolution() { return resolution; }

    /**
     * Returns the display label: prefer label, then name, then "Server"
     */
    public String getDisplayName() {
        // Empty strings are skipped like nulls: label "" with name "Main" gives "Main", and both
        // empty gives "Server".
        if (label != null && !label.isEmpty()) return label;
        if (name != null && !name.isEmpty()) return name;
        return "Server";
    }
}
