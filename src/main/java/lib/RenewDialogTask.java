/*
 * Builds and shows the subscription renewal dialog from values captured at construction. It
 * inflates a layout holding a message, a QR image and a checkout button, then takes one of three
 * forms. With a Pix key it shows a Pix QR, with only a URL it shows a checkout QR, and with
 * neither it shows the plain message with the QR and the button hidden. A non-blank Pix key wins
 * over a URL.
 */
package lib;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.MainActivity;
import com.unisrvtvpro.R;

import kotlin.text.StringsKt;

public final class RenewDialogTask implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final String url;
    public final String pixKey;
    public final String pixType;
    public final String value;

    public RenewDialogTask(MainActivity activity, String message, String url, String pixKey, String pixType, String value,
            String rawRenewUrl, String rawPixKey, int index) {
        this.activity = activity;
        this.message = message;
        this.url = url;
        this.pixKey = pixKey;
        this.pixType = pixType;
        this.value = value;
    }

    @Override
    public void run() {
        // A finishing activity cannot host a new dialog, so the task does nothing in that case.
        if (activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_renew_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.tv_renew_message);
        ImageView qr = (ImageView) view.findViewById(R.id.iv_renew_qr);
        Button checkout = (Button) view.findViewById(R.id.btn_renew_checkout);
        text.setText(message);
        // The close button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view).setNegativeButton("Fechar", null);
        // The QR variants replace the message text with payment instructions, so the message moves to the title.
        if (!StringsKt.isBlank(pixKey)) {
            MainActivity.showPixQr(checkout, pixType, value, text, pixKey, qr);
            builder.setTitle(message);
        } else if (!StringsKt.isBlank(url)) {
            MainActivity.showCheckoutQr(checkout, text, activity, url, qr);
            builder.setTitle(message);
        } else {
            // With no payment data, only the message and the close button remain visible.
            checkout.setVisibility(View.GONE);
            qr.setVisibility(View.GONE);
        }
        builder.show();
    }
}
