/*
 * Holds the views of one poster grid cell: the root view, the poster image and the title text.
 * They are looked up once when the holder is created, so binding does not repeat findViewById.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unisrvtvpro.R;

public final class PosterHolder extends ItemHolder {
    public final View root;
    public final ImageView poster;
    public final TextView title;

    public PosterHolder(View itemView) {
        super(itemView);
        root = itemView;
        poster = itemView.findViewById(R.id.iv_poster);
        title = itemView.findViewById(R.id.tv_poster_title);
    }
}
