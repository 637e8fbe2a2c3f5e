/*
 * Binds the retro game list to cards. Each card shows the game's name and cover, and a click
 * passes its RetroGame to the supplied callback. The items list starts empty and is replaced as a
 * whole by its owner; the adapter only reads it.
 */
package lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvefen.MainActivity;
import com.lanvefen.RetroGame;
import com.unisrvtvpro.R;

import java.util.Collections;
import java.util.List;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;

public final class RetroGameAdapter extends BaseListAdapter {
    /**
     * Must hold RetroGame objects, because bindHolder casts each entry and any other type throws
     * when its card is bound.
     */
    public List items = Collections.emptyList();
    public final MainActivity activity;
    public final ActivityCallback onClick;

    public RetroGameAdapter(MainActivity activity, ActivityCallback onClick) {
        this.activity = activity;
        this.onClick = onClick;
    }

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        View view = holder.itemView;
        RetroGame game = (RetroGame) items.get(position);
        ((TextView) view.findViewById(R.id.tv_retro_name)).setText(game.getNome());
        // The placeholder drawable is shown in the cover view while the image loads.
        Glide.getRetriever(activity).get(activity).load(game.getCapa()).placeholder(R.drawable.bg_placehoder)
                .into((ImageView) view.findViewById(R.id.iv_retro_cover));
        // The listener is set again on every bind, because a recycled card would otherwise keep
        // the listener of the game it showed before.
        view.setOnClickListener(v -> onClick.invoke(game));
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_retro_game, parent, false));
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
