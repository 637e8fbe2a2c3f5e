/*
 * Enlarges a view by five percent while it has focus and restores its normal size when focus
 * leaves.
 */
package lib;

import android.view.View;

public final class RetroFilterFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
