/*
 * Long-press handler for channel rows. It toggles the stream's favourite state, shows a toast,
 * then refreshes the list. In the favourites category "-1" the list is reloaded so removed
 * channels disappear; otherwise only the row marker is updated.
 */
package lib;

import android.widget.Toast;

import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;

import app.ui.BaseListAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelActionCallback implements Function1<Object, Unit> {
    public final MainActivity activity;

    public ChannelActionCallback(MainActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object arg) {
        LiveStream stream = (LiveStream) arg;
        boolean favorite = AppServices.toggleFavorite(activity, stream.getStreamId());
        Toast.makeText(activity, favorite ? "Adicionado aos favoritos" : "Removido dos favoritos", Toast.LENGTH_SHORT).show();
        if ("-1".equals(activity.selectedCategoryId)) {
            activity.loadChannelsForCategory("-1");
        } else {
            BaseListAdapter adapter = activity.rvChannels.getAdapter();
            if (adapter instanceof ChannelAdapter) {
                ((ChannelAdapter) adapter).stateCache.put(stream.getStreamId(), favorite);
                adapter.notifyDataSetChanged();
            }
        }
        return Unit.INSTANCE;
    }
}
