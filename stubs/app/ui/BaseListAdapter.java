// Stand-in for androidx RecyclerView.Adapter: creates and binds the holders of the RecyclerView it is attached to.
package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rebinding here is immediate and reaches one attached list; androidx rebinds at its next layout
 * and allows several observers.
 */
public abstract class BaseListAdapter {
    public final class Observable {
        public RecyclerView recyclerView;

        public void notifyChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }

        public void notifyItemChanged(int position) {
            ItemHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                bindHolder(holder, position);
            }
        }
    }

    public final Observable observable = new Observable();

    public abstract void bindHolder(ItemHolder holder, int position);

    public abstract ItemHolder createHolder(ViewGroup parent);

    public abstract int itemCount();

    public void recycleHolder(ItemHolder holder) {}

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void notifyItemChanged(int position) {
        observable.notifyItemChanged(position);
    }
}
