// Stand-in for the click lambda of media3-ui's PlaybackSpeedAdapter rows (index 1: apply the speed, close the list).
package app.ui;

import android.view.View;

import lib.StreamPlayer;

/**
 * Index 1 only: applies a changed row speed when a player exists, then closes settings.
 */
public final class OptionClickListener implements View.OnClickListener {
    private final int position;
    private final int idx;
    private final OptionsAdapter adapter;

    public OptionClickListener(int position, int idx, OptionsAdapter adapter) {
        this.position = position;
        this.idx = idx;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (idx != 1) {
            return;
        }
        StreamPlayer player = adapter.host.getPlayer();
        if (position != adapter.selectedPosition && player != null) {
            player.setPlaybackSpeed(adapter.scales[position]);
            adapter.selectedPosition = position;
        }
        adapter.host.dismissSettings();
    }
}
