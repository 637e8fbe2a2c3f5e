// Stand-in for androidx RecyclerView.LayoutManager: the base type of the list layouts.
package lib;

public abstract class RecyclerLayoutManager {
}
