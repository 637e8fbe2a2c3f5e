package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class FilterFocusListener implements View.OnFocusChangeListener {
    public FilterFocusListener(MainActivity activity, FilterSelection selection, TextView button, int index) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
