/*
 * Runnable that shows a message on the splash screen by putting the given reason text into the
 * version TextView and making it visible. It touches views, so it must run on the main thread.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.SplashActivity;
import com.unisrvtvpro.R;

public final class UiAction implements Runnable {
    private final String reason;
    private final SplashActivity activity;

    public UiAction(Object unused, String reason, SplashActivity activity, int index) {
        this.reason = reason;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView tvVersion = activity.findViewById(R.id.tv_version);
        tvVersion.setText(reason);
        tvVersion.setVisibility(View.VISIBLE);
    }
}
