/*
 * Lists the options of a PlayerControls settings submenu. Each row shows a label and shows an
 * indicator only on the row at selectedPosition. Each row's click goes to an OptionClickListener
 * that holds the row position and this adapter. The row count follows labels alone.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unisrvtvpro.R;

public final class OptionsAdapter extends BaseListAdapter {
    public int selectedPosition;
    public final PlayerControls host;
    public final String[] labels;
    public final float[] scales;

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        OptionHolder optionHolder = (OptionHolder)holder;
        View view = optionHolder.root;
        View indicator = optionHolder.indicator;
        if (position < this.labels.length) {
            optionHolder.label.setText(this.labels[position]);
        }

        // Selection is applied only here at bind time, so rows must be rebound after
        // selectedPosition changes for the indicator to move.
        if (position == this.selectedPosition) {
            view.setSelected(true);
            // A hidden indicator keeps its space, so the labels stay aligned.
            indicator.setVisibility(View.VISIBLE);
        } else {
            view.setSelected(false);
            indicator.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on each bind, so it always captures the position this view
        // now shows.
        view.setOnClickListener(new OptionClickListener(position, 1, this));
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        // Inflates with the host's context rather than the parent's.
        View v = LayoutInflater.from(this.host.getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, parent, false);
        return new OptionHolder(v);
    }

    @Override
    public int itemCount() {
        return this.labels.length;
    }

    public OptionsAdapter(PlayerControls host, String[] labels, float[] scales) {
        this.host = host;
        this.labels = labels;
        this.scales = scales;
    }
}
