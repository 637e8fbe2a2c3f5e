/*
 * Search screen that filters either the in-memory catalog in AppState or the watch history into a
 * poster grid. Intent extras fix the mode: SEARCH_TYPE picks the source, SEARCH_QUERY is a preset
 * filter, CATEGORY_ID limits results to one category, and SEARCH_SORT orders series. Typing posts
 * a debounced refresh. refresh rebuilds the shared results list and notifies the adapter. Every
 * name comparison goes through norm, so both sides are normalized the same way.
 */
package com.lanvefen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unisrvtvpro.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.ui.BaseActivity;
import lib.AppState;
import lib.ContentFilter;
import lib.ContentType;
import lib.SortComparator;
import lib.WatchHistory;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SearchActivity extends BaseActivity {
    /**
     * The adapter holds this list by reference, so refresh clears and refills it in place instead
     * of replacing it.
     */
    public final ArrayList results = new ArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks cancel the pending refresh.
     */
    private final Runnable refilter = this::refresh;
    private String type;
    private String preset;
    private String categoryId;
    private String sort;
    private EditText etSearch;
    private TextView tvEmpty;
    private PosterGridAdapter adapter;

    public static final class SearchItem {
        private final String name;
        private final String icon;
        private final ContentType type;
        private final int id;

        public SearchItem(String name, String icon, ContentType type, int id) {
            this.name = name;
            this.icon = icon;
            this.type = type;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public ContentType getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        type = getIntent().getStringExtra("SEARCH_TYPE");
        // Normalized once here; a missing query becomes the empty string, which turns the preset
        // check off.
        preset = norm(getIntent().getStringExtra("SEARCH_QUERY"));
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        sort = getIntent().getStringExtra("SEARCH_SORT");
        String title = getIntent().getStringExtra("SEARCH_TITLE");
        ((TextView) findViewById(R.id.tv_search_title)).setText(title != null ? title : "Buscar");
        tvEmpty = findViewById(R.id.tv_search_empty);
        tvEmpty.setText("Nenhum resultado");
        RecyclerView rv = findViewById(R.id.rv_search_results);
        rv.setLayoutManager(new GridLayoutManager(5));
        adapter = new PosterGridAdapter(this, results);
        rv.setAdapter(adapter);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending refresh first means only the last edit within 320 ms
                // triggers a filter pass.
                handler.removeCallbacks(refilter);
                handler.postDelayed(refilter, 320L);
            }
        });
        // Initial fill with empty text, so preset and category filters show results before any
        // typing.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending refresh so it cannot run after the screen is destroyed.
        handler.removeCallbacks(refilter);
        super.onDestroy();
    }

    private void refresh() {
        String typed = norm(etSearch.getText().toString());
        results.clear();
        // History mode matches on name only and ignores the preset, category and adult filters.
        if ("history".equals(type)) {
            for (Object o : WatchHistory.list(this)) {
                HistoryItem h = (HistoryItem) o;
                if (norm(h.getName()).contains(typed)) {
                    results.add(new SearchItem(h.getName(), h.getIcon(), h.getType(), h.getId()));
                }
            }
        } else {
            boolean adult = "adult".equals(type);
            // No type searches every source. "adult" reads adultContent and skips the
            // adult-category exclusion, while "movie" reads vodStreams.
            if (type == null || adult || "movie".equals(type)) {
                Map<String, String> names = ContentFilter.categoryNames(AppState.vodCategories);
                for (Object o : adult ? AppState.adultContent : AppState.vodStreams) {
                    VodStream v = (VodStream) o;
                    if (matches(v.getName(), v.getCategoryId(), names.get(v.getCategoryId()), typed, adult)) {
                        results.add(new SearchItem(v.getName(), v.getStreamIcon(), ContentType.MOVIE, v.getStreamId()));
                    }
                }
            }
            if (type == null || "series".equals(type) || "anime".equals(type)) {
                Map<String, String> names = ContentFilter.categoryNames(AppState.seriesCategories);
                List series = AppState.seriesStreams;
                // Sorting applies only to series: "rating" sorts by rating, and any other value
                // uses SortComparator(7).
                if (sort != null) {
                    Comparator<Object> order = "rating".equals(sort)
                            ? (x, y) -> Double.compare(rating(y), rating(x)) : new SortComparator(7);
                    series = CollectionsKt.sortedWith(series, order);
                }
                for (Object o : series) {
                    SeriesStream s = (SeriesStream) o;
                    String category = names.get(s.getCategoryId());
                    // Falls back to the stream's own category name when the id is not in the
                    // category map.
                    if (category == null) {
                        category = s.getCategoryName();
                    }
                    // Anime mode keeps only series whose lower-cased category name contains
                    // "anime"; a series with no category name is dropped.
                    if ("anime".equals(type) && (category == null || !category.toLowerCase().contains("anime"))) {
                        continue;
                    }
                    if (matches(s.getName(), s.getCategoryId(), category, typed, false)) {
                        results.add(new SearchItem(s.getName(), s.getCover(), ContentType.SERIES, s.getSeriesId()));
                    }
                }
            }
            // Live channels are searched only when no type is given.
            if (type == null) {
                Map<String, String> names = ContentFilter.categoryNames(AppState.liveCategories);
                for (Object o : AppState.liveStreams) {
                    LiveStream l = (LiveStream) o;
                    if (matches(l.getName(), l.getCategoryId(), names.get(l.getCategoryId()), typed, false)) {
                        results.add(new SearchItem(l.getName(), l.getStreamIcon(), ContentType.LIVE, l.getStreamId()));
                    }
                }
            }
        }
        // The list is rebuilt from scratch each time, so the whole dataset is reported as changed.
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks run in order: the required category id, the adult exclusion unless adult is true, the
     * preset on name or category, then the typed text on name. An empty typed string passes every
     * item that clears the earlier checks, since contains("") is true.
     */
    private boolean matches(String name, String itemCategoryId, String category, String typed, boolean adult) {
        if (categoryId != null && !categoryId.equals(itemCategoryId)) {
            return false;
        }
        // A null category name cannot be checked, so it is not excluded.
        if (!adult && category != null && ContentFilter.isAdult(category)) {
            return false;
        }
        String normalized = norm(name);
        // norm turns a null category into "", so then only the name can satisfy the preset.
        if (!preset.isEmpty() && !normalized.contains(preset) && !norm(category).contains(preset)) {
            return false;
        }
        return normalized.contains(typed);
    }

    private static double rating(Object series) {
        // Ratings are read through their string form; anything not parseable, including null,
        // counts as 0.0.
        Double value = StringsKt.toDoubleOrNull(String.valueOf(((SeriesStream) series).getRating()));
        return value == null ? 0.0 : value;
    }

    private static String norm(String text) {
        return text == null ? "" : ContentFilter.normalizeName(text);
    }
}
