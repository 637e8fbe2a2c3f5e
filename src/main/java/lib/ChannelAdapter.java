/*
 * Binds LiveStream rows with their name, a Glide-loaded icon, a "now" marker and a favourite
 * marker. The "now" marker shows when the playing stream is this row or one of its grouped
 * alternatives. Favourite flags are read from preferences once per stream id and then served from
 * stateCache, which ChannelActionCallback updates on toggle. Click, focus gain and long press each
 * forward the row's stream.
 */
package lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;
import com.unisrvtvpro.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;

public final class ChannelAdapter extends BaseListAdapter {
    public List items;
    // Favourite flag per stream id, kept until the list is swapped.
    public final HashMap stateCache = new HashMap();
    /**
     * Last bound row view per stream id, overwritten on each bind.
     */
    public final HashMap viewCache = new HashMap();
    public final ActivityCallback onClick;
    public final ActivityCallback onFocus;
    public final ChannelActionCallback onLongPress;

    public ChannelAdapter(List items, ActivityCallback onClick, ActivityCallback onFocus, ChannelActionCallback onLongPress) {
        this.items = items;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.onLongPress = onLongPress;
    }

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        View view = holder.itemView;
        Context context = view.getContext();
        LiveStream stream = (LiveStream) items.get(position);
        int id = stream.getStreamId();
        ((TextView) view.findViewById(R.id.tv_channel_item_name)).setText(stream.getName());
        Glide.getRetriever(context).get(context).load(stream.getStreamIcon()).placeholder(R.drawable.bg_placehoder)
                .into((ImageView) view.findViewById(R.id.iv_channel_icon));
        LiveStream current = MainActivity.currentStream;
        // Compares through holds, so the head of a duplicate group shows the marker while any of
        // its alternatives is playing.
        view.findViewById(R.id.tv_channel_now).setVisibility(current != null && holds(stream, current.getStreamId()) ? View.VISIBLE : View.GONE);
        Boolean favorite = (Boolean) stateCache.get(id);
        // On a cache miss the saved set decides; for example id 42 present as "42" in FAVORITES
        // stores true and shows the marker.
        if (favorite == null) {
            Set saved = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getStringSet("FAVORITES", Collections.emptySet());
            favorite = saved.contains(String.valueOf(id));
            stateCache.put(id, favorite);
        }
        view.findViewById(R.id.tv_channel_fav).setVisibility(favorite ? View.VISIBLE : View.GONE);
        viewCache.put(id, view);
        view.setOnClickListener(v -> onClick.invoke(stream));
        view.setOnFocusChangeListener((v, hasFocus) -> {
            // Only focus gain forwards, so moving focus away does not fire a second event.
            if (hasFocus) {
                onFocus.invoke(stream);
            }
        });
        view.setOnLongClickListener(v -> {
            onLongPress.invoke(stream);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /** Whether the row is the stream itself or heads a group that holds it. */
    public static boolean holds(LiveStream row, int id) {
        // A null alternatives list means the row heads no group and only its own id counts.
        if (row.getStreamId() == id) {
            return true;
        }
        List<LiveStream> variants = row.getAlternativeStreams();
        if (variants != null) {
            for (LiveStream variant : variants) {
                if (variant.getStreamId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
