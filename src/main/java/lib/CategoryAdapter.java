/*
 * Shows category names in item_category rows and passes the clicked Category to onItemClick; the
 * base adapter drives createHolder, bindHolder and itemCount. The list is held by reference, so
 * changes the caller makes appear after a notify.
 */
package lib;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvefen.Category;
import com.unisrvtvpro.R;

import java.util.ArrayList;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;

public final class CategoryAdapter extends BaseListAdapter {
    public final ArrayList items;
    public final ActivityCallback onItemClick;

    public CategoryAdapter(ArrayList items, ActivityCallback onItemClick, Object unused) {
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        Category category = (Category) items.get(position);
        TextView text = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        text.setText(category.getCategoryName());
        // The listener captures the category bound now, so a recycled row reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> onItemClick.invoke(category));
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
