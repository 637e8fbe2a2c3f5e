/*
 * Click handler that does nothing, whatever view is clicked.
 */
package lib;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(int index) {
    }

    @Override
    public void onClick(View v) {
    }
}
