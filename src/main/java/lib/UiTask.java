/*
 * Runs one of several small main-screen actions, chosen by the index given at construction. The
 * actions are: focus the row of the channel that is playing, focus the selected category's row,
 * refresh the VPN icon, report an unavailable channel, skip to the next stream, or warn that the
 * subscription has expired. Any other index does nothing.
 */
package lib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemHolder;

import com.lanvefen.Category;
import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;

import java.util.List;
import java.util.Objects;

public final class UiTask implements Runnable {
    public final MainActivity activity;
    public final int index;

    public UiTask(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        switch (index) {
            case 0: {
                Object adapter = a.rvChannels.getAdapter();
                LiveStream current = MainActivity.currentStream;
                // -1 means not found. The loop stops at the first match.
                int position = -1;
                // Only a ChannelAdapter's items are searched. With no current stream, or with
                // another adapter, the position stays -1 and focusRow falls back to focusing the
                // list.
                if (current != null && adapter instanceof ChannelAdapter) {
                    List items = ((ChannelAdapter) adapter).items;
                    for (int i = 0; i < items.size() && position < 0; i++) {
                        // Channels are compared by stream id, so a different object for the same
                        // channel still matches.
                        if (((LiveStream) items.get(i)).getStreamId() == current.getStreamId()) {
                            position = i;
                        }
                    }
                }
                focusRow(a.rvChannels, position);
                break;
            }
            case 13: {
                int position = -1;
                for (int i = 0; i < a.categories.size() && position < 0; i++) {
                    // Objects.equals also matches when both ids are null.
                    if (Objects.equals(((Category) a.categories.get(i)).getCategoryId(), a.selectedCategoryId)) {
                        position = i;
                    }
                }
                focusRow(a.rvCategories, position);
                break;
            }
            case 4:
                a.updateVpnIcon();
                break;
            case 5:
                a.playerLoading.setVisibility(View.GONE);
                Toast.makeText(a, "Canal indispon\u00edvel. Tente outro canal.", Toast.LENGTH_LONG).show();
                break;
            case 7:
                a.skipToNextStream(false);
                break;
            case 8: {
                // A missing status defaults to "Active", so the dialog appears only after a status
                // starting with "Expired" has been stored.
                String status = a.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getString("USER_STATUS", "Active");
                if (status != null && status.startsWith("Expired") && !a.isFinishing()) {
                    String message = "Sua assinatura expirou. Renove para continuar assistindo.";
                    new AlertDialog.Builder(a).setTitle("Assinatura expirada").setMessage(message)
                            .setPositiveButton("Renovar", (d, w) -> a.showRenewDialog("", message, null, null, null))
                            .setNegativeButton("Fechar", null).show();
                }
                break;
            }
        }
    }

    /**
     * Scrolls to the row and focuses its view if that view exists.
     * findViewHolderForAdapterPosition returns null when the row has no laid-out view. In that
     * case, or when the position is negative, the list itself takes focus.
     */
    private static void focusRow(RecyclerView list, int position) {
        if (position >= 0) {
            list.scrollToPosition(position);
            ItemHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
                return;
            }
        }
        list.requestFocus();
    }
}
