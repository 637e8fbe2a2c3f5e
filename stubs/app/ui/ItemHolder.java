// Stand-in for androidx RecyclerView.ViewHolder: an item view and the position it is bound to.
package app.ui;

import android.view.View;

public class ItemHolder {
    public final View itemView;
    /** Set by RecyclerView; -1 once the holder is dropped. */
    public int adapterPosition = -1;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public final int getAdapterPosition() {
        return adapterPosition;
    }
}
