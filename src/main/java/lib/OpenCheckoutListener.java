/*
 * Click handler that opens its URL with an ACTION_VIEW intent.
 */
package lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanvefen.MainActivity;

public final class OpenCheckoutListener implements View.OnClickListener {
    public final String url;
    public final MainActivity activity;

    public OpenCheckoutListener(String url, MainActivity activity, int index) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception, such as ActivityNotFoundException when no app can handle the intent,
            // is caught and shown as a long toast instead of crashing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "Nenhum navegador dispon\u00edvel para abrir o link", Toast.LENGTH_LONG).show();
        }
    }
}
