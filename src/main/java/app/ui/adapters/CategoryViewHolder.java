/*
 * Holds one category row and looks up its name TextView once, so rebinding does not repeat
 * findViewById.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView categoryName;

    public CategoryViewHolder(View view) {
        super(view);
        this.categoryName = view.findViewById(R.id.category_name);
    }
}
