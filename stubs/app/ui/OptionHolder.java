// Stand-in for media3-ui's SubSettingViewHolder: one row of the speed list.
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.unisrvtvpro.R;

public final class OptionHolder extends ItemHolder {
    public final View root;
    public final TextView label;
    public final View indicator;

    public OptionHolder(View itemView) {
        super(itemView);
        root = itemView;
        // Always focusable here; media3 only below API 26.
        root.setFocusable(true);
        label = itemView.findViewById(R.id.exo_text);
        indicator = itemView.findViewById(R.id.exo_check);
    }
}
