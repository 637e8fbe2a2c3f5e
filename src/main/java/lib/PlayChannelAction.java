/*
 * Plays a live stream requested from elsewhere in the app. If the stream belongs to another
 * category, it first switches the live list to that category. It then starts playback and moves to
 * the live tab if another tab is selected.
 */
package lib;

import com.lanvefen.Category;
import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;
import com.unisrvtvpro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayChannelAction implements Function0<Unit> {
    public final MainActivity activity;
    public final LiveStream stream;

    public PlayChannelAction(MainActivity activity, LiveStream stream, int index) {
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public Unit invoke() {
        String categoryId = stream.getCategoryId();
        // A null category id, or the one already selected, skips the switch. When no category in
        // AppState.liveCategories matches, the list is left unchanged.
        if (categoryId != null && !categoryId.equals(activity.selectedCategoryId)) {
            for (Object item : AppState.liveCategories) {
                Category category = (Category) item;
                if (categoryId.equals(category.getCategoryId())) {
                    activity.tvSelectedCategory.setText(category.getCategoryName());
                    activity.loadChannelsForCategory(categoryId);
                    break;
                }
            }
        }
        activity.playChannel(stream, false);
        if (activity.selectedTabId != R.id.tab_live) {
            // performClick runs the tab's own click handling, the same way a user tap would.
            activity.findViewById(R.id.tab_live).performClick();
        }
        return Unit.INSTANCE;
    }
}
