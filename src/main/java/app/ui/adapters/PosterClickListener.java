/*
 * Single-method callback that receives the ContentItem of a clicked poster.
 */
package app.ui.adapters;

public interface PosterClickListener {
    void onPosterClick(ContentItem contentItem);
}
