/*
 * Fills a poster grid for SearchActivity results. Each cell binds a SearchItem's name as its title
 * and loads its icon with Glide, decoded at 400x600, center-cropped and shown over a placeholder.
 * A click passes the item and the cell's context to a PosterClickListener. When a cell is
 * recycled, its Glide request is cleared through a ReleaseTarget that wraps the poster view.
 */
package com.lanvefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.unisrvtvpro.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;
import app.ui.PosterClickListener;
import app.ui.PosterHolder;
import app.ui.ReleaseTarget;

public final class PosterGridAdapter extends BaseListAdapter {
    public final List items;
    public final SearchActivity activity;

    public PosterGridAdapter(SearchActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        PosterHolder posterHolder = (PosterHolder) holder;
        ImageView poster = posterHolder.poster;
        // The list is untyped, so any element that is not a SearchItem throws ClassCastException
        // here.
        SearchActivity.SearchItem item = (SearchActivity.SearchItem)this.items.get(position);

        TextView t = posterHolder.title;
        if (t != null) {
            t.setText(item.getName());
        }

        if (t != null) {
            // Selecting the title lets marquee scrolling run if the layout enables it.
            t.setSelected(true);
        }

        Context context = posterHolder.root.getContext();

        if (poster != null) {
            // The fixed 400x600 size makes the decode independent of the cell's measured size, and
            // dontAnimate makes a reused cell switch images at once instead of fading.
            Glide.getRetriever(context).get(context)
                    .load(item.getIcon())
                    .override(400, 600)
                    .centerCrop()
                    .placeholder(R.drawable.bg_placehoder)
                    .dontAnimate()
                    .into(poster);
        }

        posterHolder.root.setOnClickListener(new PosterClickListener(this.activity, item, context));
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_poster_grid, parent, false);
        return new PosterHolder(view);
    }

    @Override
    public void recycleHolder(ItemHolder holder) {
        PosterHolder posterHolder = (PosterHolder)holder;
        // Clearing on recycle keeps an older request from loading into a view that now shows
        // another item.
        Glide.getRetriever(posterHolder.root.getContext()).get(posterHolder.root.getContext()).clear(new ReleaseTarget(posterHolder.poster));
    }

    @Override
    public int itemCount() {
        return this.items.size();
    }
}
