/*
 * Stores the tab that last gained focus in a shared reference and highlights it. Focus loss is
 * ignored, so the reference still holds the last focused tab after focus moves elsewhere.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;

import kotlin.jvm.internal.Ref;

public final class TabFocusListener implements View.OnFocusChangeListener {
    public final Ref.ObjectRef lastFocusedTab;
    public final MainActivity activity;

    public TabFocusListener(Ref.ObjectRef lastFocusedTab, int index, MainActivity activity) {
        this.lastFocusedTab = lastFocusedTab;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            lastFocusedTab.element = v;
            activity.highlightCategory(v);
        }
    }
}
