/*
 * Gson model for one category of live, movie or series content, as the backend lists it. The
 * setters let callers build local entries, such as "All" or the favorites entry.
 */
package com.alvivex.itis.data.models;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_name")
    private String categoryName;

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryId(String v) { this.categoryId = v; }
    public void setCategoryName(String v) { this.categoryName = v; }
}
