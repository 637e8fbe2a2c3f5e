// Stand-in for androidx RecyclerView: a vertical scrolling list that creates and binds a holder for every adapter item (no recycling), in rows of a grid's span count.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;
import lib.RecyclerLayoutManager;

/**
 * Every adapter item gets a holder, created and bound up front and kept until its item goes;
 * androidx creates and recycles holders only for rows on screen.
 */
public class RecyclerView extends ScrollView {
    /**
     * Only onScrolled exists; androidx's listener also has onScrollStateChanged.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final LinearLayout column;
    private final ArrayList<ItemHolder> holders = new ArrayList<>();
    private BaseListAdapter adapter;
    private RecyclerLayoutManager layoutManager;
    private View pendingScroll;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ignored here; androidx uses it to skip re-measuring itself on adapter changes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {}

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public RecyclerLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerLayoutManager manager) {
        layoutManager = manager;
        column.setOrientation(((LinearLayoutManager) manager).orientation);
        setAdapter(adapter);
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseListAdapter newAdapter) {
        while (!holders.isEmpty()) {
            dropLast();
        }
        if (adapter != null && adapter.observable.recyclerView == this) {
            adapter.observable.recyclerView = null;
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.observable.recyclerView = this;
        }
        dataSetChanged();
    }

    /** Re-binds every row in place, adding or dropping rows at the end to match the item count. */
    public void dataSetChanged() {
        int count = adapter == null ? 0 : adapter.itemCount();
        while (holders.size() > count) {
            dropLast();
        }
        for (int i = 0; i < count; i++) {
            adapter.bindHolder(i < holders.size() ? holders.get(i) : append(i), i);
        }
    }

    private ItemHolder append(int position) {
        ItemHolder holder = adapter.createHolder(column);
        holder.adapterPosition = position;
        holders.add(holder);
        View view = holder.itemView;
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
        if (span == 1) {
            column.addView(view);
            return holder;
        }
        if (position % span == 0) {
            LinearLayout row = new LinearLayout(getContext());
            row.setWeightSum(span);
            column.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LinearLayout.LayoutParams cell = params instanceof MarginLayoutParams
                ? new LinearLayout.LayoutParams((MarginLayoutParams) params)
                : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        cell.width = 0;
        cell.weight = 1f;
        ((LinearLayout) column.getChildAt(column.getChildCount() - 1)).addView(view, cell);
        return holder;
    }

    private void dropLast() {
        ItemHolder holder = holders.remove(holders.size() - 1);
        ViewGroup parent = (ViewGroup) holder.itemView.getParent();
        parent.removeView(holder.itemView);
        if (parent != column && parent.getChildCount() == 0) {
            column.removeView(parent);
        }
        holder.adapterPosition = -1;
        adapter.recycleHolder(holder);
    }

    /**
     * Every bound position gives a holder here, on screen or not; androidx gives null for items
     * not laid out.
     */
    public ItemHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /**
     * A view that is no item gives null here; androidx throws when the view is not its direct
     * child.
     */
    public ItemHolder getChildViewHolder(View child) {
        for (ItemHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public View findContainingItemView(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (getChildViewHolder((View) v) != null) {
                return (View) v;
            }
        }
        return null;
    }

    /** Brings the row of the position to the top at the next layout, as the list may not be laid out yet. */
    public void scrollToPosition(int position) {
        ItemHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            pendingScroll = holder.itemView;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScroll != null) {
            ViewParent parent = pendingScroll.getParent();
            View row = parent == column ? pendingScroll : (View) parent;
            pendingScroll = null;
            if (row != null) {
                scrollTo(0, row.getTop());
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }
}
