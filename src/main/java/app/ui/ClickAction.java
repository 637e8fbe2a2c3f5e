/*
 * Click listener that closes the activity it was given, whichever view was clicked.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

public final class ClickAction implements View.OnClickListener {
    private final Activity activity;

    public ClickAction(Activity activity, int index) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
