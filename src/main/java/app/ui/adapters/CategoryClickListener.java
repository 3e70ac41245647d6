/*
 * Single-method callback interface through which a chosen Category reaches its handler.
 */
package app.ui.adapters;

import com.alvivex.itis.data.models.Category;

public interface CategoryClickListener {
    void onCategoryClick(Category category);
}
