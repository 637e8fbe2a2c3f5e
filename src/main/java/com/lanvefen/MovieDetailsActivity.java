/*
 * Movie detail screen built from intent extras. It fills the title and poster right away and hides
 * the season and episode views. VOD info is fetched on a background thread with the saved
 * credentials, then metadata and plot are filled on the UI thread. Play records a history entry
 * and launches the player with a stream URL built from the saved server and credentials. The
 * static helpers are shared with the series detail screen.
 */
package com.lanvefen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.unisrvtvpro.R;

import app.ui.BaseActivity;
import lib.ApiRepository;
import lib.ContentType;
import lib.LazyInitializer;
import lib.WatchHistory;

public final class MovieDetailsActivity extends BaseActivity {
    private String title;
    /**
     * Both start empty, so the synopsis button works before the info request finishes.
     */
    private String plot = "";
    private String meta = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        // -1 stands in when the extra is missing.
        int id = intent.getIntExtra("STREAM_ID", -1);
        title = intent.getStringExtra("MOVIE_NAME");
        String icon = intent.getStringExtra("STREAM_ICON");
        String container = intent.getStringExtra("CONTAINER");
        String categoryId = intent.getStringExtra("CATEGORY_ID");
        bindHeader(this, title, icon);
        findViewById(R.id.container_seasons).setVisibility(View.GONE);
        findViewById(R.id.rv_episodes).setVisibility(View.GONE);
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        String dns = prefs.getString("DNS", "");
        String user = prefs.getString("USER", "");
        String pass = prefs.getString("PASS", "");
        new Thread(() -> {
            // The network call runs off the main thread, on a repository obtained through
            // LazyInitializer.
            JsonObject info = ((ApiRepository) new LazyInitializer(4).invoke()).vodInfo(dns, user, pass, id);
            // Views may only be touched on the UI thread, so the result is handed back through
            // runOnUiThread.
            runOnUiThread(() -> {
                if (info != null && info.get("info") instanceof JsonObject) {
                    JsonObject details = info.getAsJsonObject("info");
                    meta = meta(details);
                    plot = ApiRepository.text(details, "plot", "");
                    ((TextView) findViewById(R.id.tv_details_meta)).setText(meta);
                    ((TextView) findViewById(R.id.tv_details_plot)).setText(plot);
                }
            });
        }).start();
        findViewById(R.id.btn_details_synopsis).setOnClickListener(v -> openSynopsis(this, title, plot, meta));
        findViewById(R.id.btn_details_play).setOnClickListener(v -> {
            // Mask 48 stamps the entry with the current time and clears extra.
            WatchHistory.add(this, new HistoryItem(id, title, icon, ContentType.MOVIE, 0L, null, categoryId, 48, null));
            // The URL has the form server/movie/user/pass/id.extension, with mp4 when no container
            // was passed; id 12 with container mkv ends in "/12.mkv".
            play(this, dns + "/movie/" + user + "/" + pass + "/" + id + "." + (container != null ? container : "mp4"), title);
        });
    }

    static void bindHeader(BaseActivity activity, String title, String icon) {
        ((TextView) activity.findViewById(R.id.tv_details_title)).setText(title);
        ImageView poster = activity.findViewById(R.id.iv_details_poster);
        // Glide loads the icon asynchronously into the poster, showing the placeholder until the
        // image arrives.
        Glide.getRetriever(activity).get(activity).load(icon).placeholder(R.drawable.bg_placehoder).into(poster);
    }

    static void openSynopsis(BaseActivity activity, String title, String plot, String meta) {
        Intent intent = new Intent(activity, SynopsisFullActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("SYNOPSIS", plot);
        intent.putExtra("META", meta);
        activity.startActivity(intent);
    }

    static void play(BaseActivity activity, String url, String title) {
        Intent intent = new Intent(activity, TvPlayerActivity.class);
        intent.putExtra("STREAM_URL", url);
        intent.putExtra("CHANNEL_NAME", title);
        activity.startActivity(intent);
    }

    /**
     * Joins genre, year, duration and rating with " · ", skipping empty parts. The release date
     * keeps only its first four characters, and the rating gets a star prefix. For genre "Drama",
     * empty release date and duration, and rating "7.5", the result is "Drama · ★ 7.5".
     */
    static String meta(JsonObject info) {
        StringBuilder meta = new StringBuilder();
        String year = ApiRepository.text(info, "releasedate", "");
        String rating = ApiRepository.text(info, "rating", "");
        for (String part : new String[]{ApiRepository.text(info, "genre", ""), year.length() > 4 ? year.substring(0, 4) : year,
                ApiRepository.text(info, "duration", ""), rating.isEmpty() ? "" : "★ " + rating}) {
            if (!part.isEmpty()) {
                // The separator goes only before non-first parts, so the text never starts with a
                // dot.
                meta.append(meta.length() > 0 ? " · " : "").append(part);
            }
        }
        return meta.toString();
    }

}
