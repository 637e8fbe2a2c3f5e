package com.lanvefen;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.unisrvtvpro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class Scratch2Run {
    Host host;
    void dlg(String what) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (d == null) { System.out.println("## " + what + ": no dialog; toast=" + ShadowToast.getTextOfLatestToast() + " next=" + host.nextStarted()); return; }
        ShadowAlertDialog s = shadowOf(d);
        System.out.println("## " + what + ": title=" + s.getTitle() + " msg=" + s.getMessage() + " items=" + items(d) + " texts=" + Host.texts(d.getWindow().getDecorView()) + " next=" + host.nextStarted());
        d.dismiss(); ShadowAlertDialog.reset();
    }
    static String items(AlertDialog d) { ListView l = d.getListView(); if (l == null || l.getAdapter() == null) return "-"; StringBuilder b = new StringBuilder(); for (int i = 0; i < l.getAdapter().getCount(); i++) b.append(l.getAdapter().getItem(i)).append(";"); return b.toString(); }
    @Test
    public void main() throws Exception {
        host = new Host();
        host.login("vencido", "1234");
        host.app.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("USER_STATUS", "Expired").commit();
        MainActivity a = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        Host.until(() -> false, 4000);
        dlg("startup");
        int[] ids = {R.id.iv_profile, R.id.iv_settings, R.id.iv_vpn, R.id.btn_messages, R.id.layout_renew_warning_top, R.id.iv_support, R.id.iv_search, R.id.iv_history, R.id.iv_reload, R.id.btn_genre, R.id.btn_2026, R.id.card_kids_category, R.id.btn_series_genre, R.id.btn_anime_dubbed, R.id.player_container, R.id.btn_select_category, R.id.btn_retro_config_controls};
        for (int id : ids) {
            a.findViewById(id).performClick();
            Host.until(() -> false, 1500);
            dlg(a.getResources().getResourceEntryName(id));
        }
        a.onBackPressed(); Host.until(() -> false, 300); dlg("back");
        a.findViewById(R.id.tab_movies).performClick(); Host.until(() -> false, 1500);
        a.findViewById(R.id.card_banner).performClick(); Host.until(() -> false, 300);
        Intent md = host.nextStarted(); System.out.println("## card_banner next=" + md);
        Activity det = host.start(md); Host.until(() -> false, 2000);
        ScratchRun.shot(det, "moviedetails");
        det.findViewById(R.id.btn_details_play).performClick(); Intent tp = host.nextStarted(); System.out.println("## play next=" + tp + " " + tp.getExtras());
        Activity tv = host.start(tp); Host.until(() -> false, 2000); ScratchRun.shot(tv, "tvplayer");
        a.findViewById(R.id.tab_series).performClick(); Host.until(() -> false, 1500);
        a.findViewById(R.id.card_series_banner).performClick(); Intent sd = host.nextStarted();
        Activity sdet = host.start(sd); Host.until(() -> false, 2000); ScratchRun.shot(sdet, "seriesdetails");
        a.findViewById(R.id.iv_search).performClick(); Intent si = host.nextStarted();
        Activity sa = host.start(si); Host.until(() -> false, 1500); ScratchRun.shot(sa, "search");
        a.findViewById(R.id.tab_explore).performClick(); Host.until(() -> false, 1500);
        a.findViewById(R.id.card5).performClick(); Host.until(() -> false, 300); dlg("adult card");
    }
}
