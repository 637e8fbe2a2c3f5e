// Stand-in for androidx LinearLayoutManager: the list's orientation (0 horizontal, 1 vertical).
package androidx.recyclerview.widget;

import lib.RecyclerLayoutManager;

public class LinearLayoutManager extends RecyclerLayoutManager {
    public final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
