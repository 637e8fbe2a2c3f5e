// Stand-in for media3-ui PlayerControlView: a "Velocidade" button that opens the playback speed list.
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.StreamPlayer;

/**
 * Holds only a speed button and a list shown in place, not media3's popup window with its other
 * playback controls.
 */
public class PlayerControls extends FrameLayout {
    private final OptionsAdapter speeds = new OptionsAdapter(this,
            new String[]{"0.5x", "0.75x", "1x", "1.25x", "1.5x", "2x"}, new float[]{0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f});
    private final RecyclerView list;
    private final Button speedButton;
    private StreamPlayer player;

    public PlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context, null);
        list.setLayoutManager(new LinearLayoutManager(1));
        list.setBackgroundColor(0xCC000000);
        list.setVisibility(View.GONE);
        speedButton = new Button(context);
        speedButton.setText("Velocidade");
        speedButton.setFocusable(true);
        speedButton.setOnClickListener(v -> showSettings());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        panel.addView(speedButton);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public StreamPlayer getPlayer() {
        return player;
    }

    public void setPlayer(StreamPlayer player) {
        this.player = player;
    }

    private void showSettings() {
        float speed = player == null ? 1f : player.getPlaybackSpeed();
        speeds.selectedPosition = -1;
        // Only an exact match is marked, so an unlisted speed leaves no row selected; media3 marks
        // the closest speed.
        for (int i = 0; i < speeds.scales.length; i++) {
            if (speeds.scales[i] == speed) {
                speeds.selectedPosition = i;
            }
        }
        if (list.getAdapter() == null) {
            list.setAdapter(speeds);
        } else {
            speeds.notifyDataSetChanged();
        }
        list.setVisibility(View.VISIBLE);
        ItemHolder selected = list.findViewHolderForAdapterPosition(speeds.selectedPosition);
        (selected != null ? selected.itemView : list).requestFocus();
    }

    public void dismissSettings() {
        list.setVisibility(View.GONE);
        speedButton.requestFocus();
    }
}
