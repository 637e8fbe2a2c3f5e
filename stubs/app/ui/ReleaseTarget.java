// Stand-in for Glide's RequestManager.ClearTarget: the view whose pending load RequestManager.clear drops.
package app.ui;

import android.widget.ImageView;

public final class ReleaseTarget {
    public final ImageView view;

    public ReleaseTarget(ImageView view) {
        this.view = view;
    }
}
