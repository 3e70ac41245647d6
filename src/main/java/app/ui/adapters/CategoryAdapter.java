/*
 * Shows categories as selectable rows headed by a synthetic All entry, and highlights the row at
 * selectedIndex.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.data.models.Category;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;
import java.util.List;
import app.extras.MultiTargetClickListener;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    /**
     * After setCategories, index 0 holds the All entry and the caller's items follow in their
     * given order.
     */
    public final ArrayList categories;
    public int selectedIndex;
    public CategoryClickListener listener;

    public CategoryAdapter() {
        this.categories = new ArrayList();
        this.selectedIndex = 0;
    }

    /**
     * Replaces the whole contents, so a list of 5 categories makes the adapter report 6 items.
     * Selection resets to the All row, and notifyDataSetChanged redraws every row.
     */
    public final void setCategories(List list) {
        this.categories.clear();
        Category category = new Category();
        category.setCategoryId("");
        category.setCategoryName("All");
        this.categories.add(category);
        this.categories.addAll(list);
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = (Category) this.categories.get(position);
        holder.categoryName.setText(category.getCategoryName());
        // Only the row at selectedIndex gets the selected background and white text. Every other
        // row is restyled explicitly, because recycled views keep their previous styling.
        if (position == this.selectedIndex) {
            holder.categoryName.setBackgroundResource(R.drawable.bg_category_selected);
            holder.categoryName.setTextColor(Color.WHITE);
        } else {
            holder.categoryName.setBackgroundResource(R.drawable.bg_category_unselected);
            holder.categoryName.setTextColor(-10853256);
        }
        holder.itemView.setOnClickListener(
                new MultiTargetClickListener(this, holder, category, 2));
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false));
    }
}
