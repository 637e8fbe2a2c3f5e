/*
 * Click handler that dismisses its dialog and then calls finishAffinity. That finishes the
 * activity together with the activities below it in the same task.
 */
package lib;

import android.app.AlertDialog;
import android.view.View;

import com.lanvefen.MainActivity;

public final class ExitConfirmListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public ExitConfirmListener(AlertDialog dialog, MainActivity activity, int index) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
