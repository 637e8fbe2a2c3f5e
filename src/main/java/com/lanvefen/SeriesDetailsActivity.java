/*
 * Series detail screen built from intent extras. It fetches series info off the main thread, then
 * fills metadata, plot and one button per season. Picking a season refills the shared episode list
 * that the inner adapter displays. Clicking an episode, or Play for the first episode of the
 * season shown, records history and opens the player. The header, synopsis, metadata and player
 * launch reuse MovieDetailsActivity's static helpers.
 */
package com.lanvefen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.unisrvtvpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.BaseActivity;
import app.ui.BaseListAdapter;
import app.ui.ItemHolder;
import lib.ApiRepository;
import lib.ContentType;
import lib.LazyInitializer;
import lib.WatchHistory;

public final class SeriesDetailsActivity extends BaseActivity {
    /**
     * Episodes of the season currently shown; showSeason writes it, and the adapter and the Play
     * button read it, all on the UI thread.
     */
    private final List<JsonObject> episodes = new ArrayList<>();
    private final EpisodeAdapter adapter = new EpisodeAdapter();
    private int seriesId;
    private String title;
    private String cover;
    private String categoryId;
    private String plot = "";
    private String meta = "";
    /**
     * Credentials are read once in onCreate and reused for every episode URL.
     */
    private String dns;
    private String user;
    private String pass;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        seriesId = intent.getIntExtra("SERIES_ID", -1);
        title = intent.getStringExtra("SERIES_NAME");
        cover = intent.getStringExtra("SERIES_COVER");
        categoryId = intent.getStringExtra("CATEGORY_ID");
        MovieDetailsActivity.bindHeader(this, title, cover);
        RecyclerView rv = findViewById(R.id.rv_episodes);
        rv.setLayoutManager(new LinearLayoutManager(1));
        rv.setAdapter(adapter);
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        dns = prefs.getString("DNS", "");
        user = prefs.getString("USER", "");
        pass = prefs.getString("PASS", "");
        // The network call runs on a plain thread; bindInfo is posted back because it touches
        // views.
        new Thread(() -> {
            JsonObject info = ((ApiRepository) new LazyInitializer(4).invoke()).seriesInfo(dns, user, pass, seriesId);
            runOnUiThread(() -> bindInfo(info));
        }).start();
        findViewById(R.id.btn_details_synopsis).setOnClickListener(v -> MovieDetailsActivity.openSynopsis(this, title, plot, meta));
        findViewById(R.id.btn_details_play).setOnClickListener(v -> {
            // Play does nothing before season data arrives or when the season shown has no
            // episodes.
            if (!episodes.isEmpty()) {
                play(episodes.get(0));
            }
        });
    }

    private void bindInfo(JsonObject info) {
        // A failed request leaves only the header filled.
        if (info == null) {
            return;
        }
        // Details and episodes are handled separately, so missing info still lets the episodes
        // show.
        if (info.get("info") instanceof JsonObject) {
            JsonObject details = info.getAsJsonObject("info");
            meta = MovieDetailsActivity.meta(details);
            plot = ApiRepository.text(details, "plot", "");
            ((TextView) findViewById(R.id.tv_details_meta)).setText(meta);
            ((TextView) findViewById(R.id.tv_details_plot)).setText(plot);
        }
        // Episodes are expected as an object keyed by season number, with an array of episodes
        // under each key.
        if (!(info.get("episodes") instanceof JsonObject)) {
            return;
        }
        LinearLayout seasons = findViewById(R.id.container_seasons);
        // Clearing first avoids duplicate buttons if info is bound again.
        seasons.removeAllViews();
        boolean first = true;
        for (Map.Entry<String, JsonElement> season : info.getAsJsonObject("episodes").entrySet()) {
            Button button = new Button(this);
            button.setText("Temporada " + season.getKey());
            button.setOnClickListener(v -> showSeason(season.getValue()));
            seasons.addView(button);
            // The first season in the object's iteration order is shown at first.
            if (first) {
                showSeason(season.getValue());
                first = false;
            }
        }
    }

    private void showSeason(JsonElement list) {
        episodes.clear();
        // getAsJsonArray throws if a season value is not an array.
        for (JsonElement episode : list.getAsJsonArray()) {
            episodes.add(episode.getAsJsonObject());
        }
        adapter.notifyDataSetChanged();
    }

    private void play(JsonObject episode) {
        String extension = ApiRepository.text(episode, "container_extension", "");
        // Mask 48 works as it does for movies: current time, no extra. History is keyed by series
        // id, not by episode.
        WatchHistory.add(this, new HistoryItem(seriesId, title, cover, ContentType.SERIES, 0L, null, categoryId, 48, null));
        // The URL has the form server/series/user/pass/episodeId.extension, with mp4 when
        // container_extension is empty. The title shown is "series - episode title".
        MovieDetailsActivity.play(this, dns + "/series/" + user + "/" + pass + "/" + ApiRepository.text(episode, "id", "")
                + "." + (extension.isEmpty() ? "mp4" : extension), title + " - " + ApiRepository.text(episode, "title", ""));
    }

    private final class EpisodeAdapter extends BaseListAdapter {
        @Override
        public void bindHolder(ItemHolder holder, int position) {
            // Each row is labeled like "E3 - title" from the episode's number and title.
            JsonObject episode = episodes.get(position);
            ((TextView) holder.itemView).setText("E" + ApiRepository.text(episode, "episode_num", "") + " - "
                    + ApiRepository.text(episode, "title", ""));
            holder.itemView.setOnClickListener(v -> play(episode));
        }

        @Override
        public ItemHolder createHolder(ViewGroup parent) {
            // bindHolder casts itemView to TextView, so the root of this layout must be one.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        }

        @Override
        public int itemCount() {
            return episodes.size();
        }
    }
}
