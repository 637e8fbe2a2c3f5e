/*
 * After each scroll, finds the item row that holds focus and asks it to bring its full bounds on
 * screen at once, keeping the focused channel visible while the list moves. With nothing focused
 * inside a row it does nothing.
 */
package lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvefen.MainActivity;

public final class ChannelScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public ChannelScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        View focused = rv.findFocus();
        View row = focused == null ? null : rv.findContainingItemView(focused);
        if (row != null) {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        }
    }
}
