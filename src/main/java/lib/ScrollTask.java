/*
 * Moves focus to a channel row in the list. The position is read from the shared reference when
 * the task runs, not when it is created. If the row has no view holder, for example because it is
 * not laid out, focus is left unchanged.
 */
package lib;

import com.lanvefen.MainActivity;

import app.ui.ItemHolder;
import kotlin.jvm.internal.Ref;

public final class ScrollTask implements Runnable {
    public final MainActivity activity;
    public final Ref.IntRef position;

    public ScrollTask(MainActivity activity, Ref.IntRef position, int index) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ItemHolder holder = activity.rvChannels.findViewHolderForAdapterPosition(position.element);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
