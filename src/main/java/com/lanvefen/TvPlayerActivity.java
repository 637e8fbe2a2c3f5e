/*
 * Plays one live channel full screen. onCreate builds a StreamPlayer, attaches it to the player
 * view and the custom controls, and shows the channel name. It then starts playback unless the
 * access check reports the app as blocked. The stream URL comes from the STREAM_URL extra, or else
 * is built from saved server, user and password preferences plus the STREAM_ID extra. onDestroy
 * releases the player that onCreate created.
 */
package com.lanvefen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.unisrvtvpro.R;

import java.lang.ref.Reference;

import app.ui.BaseActivity;
import app.ui.PlayerControls;
import lib.AppHelpers;
import lib.MediaEntry;
import lib.PlayerBuilder;
import lib.StreamPlayer;

public final class TvPlayerActivity extends BaseActivity {
    private StreamPlayer player;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_player);
        player = new PlayerBuilder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        ((PlayerControls) findViewById(R.id.player_controls)).setPlayer(player);
        TextView tvTitle = findViewById(R.id.tv_player_title);
        tvTitle.setText(getIntent().getStringExtra("CHANNEL_NAME"));
        // MainActivity is reached through a static reference that may be null or already cleared,
        // so a null activity can reach the access check.
        Reference ref = MainActivity.instanceRef;
        MainActivity main = ref != null ? (MainActivity) ref.get() : null;
        if (AppHelpers.isBlocked(main)) {
            tvTitle.setText(AppHelpers.blockedMessage(main));
            // Returning here leaves the player built and attached but with no media, so onDestroy
            // can still release it.
            return;
        }
        String url = getIntent().getStringExtra("STREAM_URL");
        if (url == null) {
            SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
            // Example: server value s, user u, password p and id 42 give s/live/u/p/42.ts; a
            // missing STREAM_ID extra puts -1 in place of the id.
            url = prefs.getString("DNS", "") + "/live/" + prefs.getString("USER", "") + "/" + prefs.getString("PASS", "")
                    + "/" + getIntent().getIntExtra("STREAM_ID", -1) + ".ts";
        }
        player.addListener(new StreamPlayer.Listener() {
            @Override
            public void onPlayerError(Exception error) {
                Toast.makeText(TvPlayerActivity.this, "Não foi possível reproduzir", Toast.LENGTH_SHORT).show();
            }
        });
        player.setMediaItem(MediaEntry.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
