package lib;

import android.view.View;

public final class FocusChangeAdapter implements View.OnFocusChangeListener {
    public FocusChangeAdapter(LeagueFilterHandler handler, int index) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.03f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
