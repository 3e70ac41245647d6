/*
 * One poster in the movie and series grids: the stream or series id, its title, the full image
 * URL, the rating as the backend gives it, and the comma-separated ids of its categories.
 */
package app.ui.adapters;

public final class ContentItem {
    public final int id;
    public final String title;
    public final String imageUrl;
    public final String rating;
    public final String categoryIds;

    public ContentItem(int id, String title, String imageUrl, String rating, String categoryIds) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.categoryIds = categoryIds;
    }
}
