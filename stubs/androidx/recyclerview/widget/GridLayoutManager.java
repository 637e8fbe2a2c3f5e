// Stand-in for androidx GridLayoutManager: a vertical list laid out in rows of spanCount columns.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {
    public final int spanCount;

    public GridLayoutManager(int spanCount) {
        super(1);
        this.spanCount = spanCount;
    }
}
