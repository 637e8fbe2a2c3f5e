// Stand-in for media3-ui PlayerView: the layout that holds the player (nothing is rendered).
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.StreamPlayer;

public class PlayerView extends FrameLayout {
    private StreamPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamPlayer getPlayer() {
        return player;
    }

    public void setPlayer(StreamPlayer player) {
        this.player = player;
    }
}
