package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class StatusFilterFocusListener implements View.OnFocusChangeListener {
    public StatusFilterFocusListener(MainActivity activity, String key, FilterSelection selection, TextView button) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
