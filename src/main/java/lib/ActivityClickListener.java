/*
 * Handles clicks on MainActivity's buttons, with the action chosen by the index fixed at
 * construction. The actions are retro filters, external links, renewal and account dialogs, genre
 * pickers, search screens, a content refresh, messages, DNS choice and settings. Search buttons
 * start SearchActivity with type, query, category and title extras, and any of these may be null.
 * Each click first reads the shared preferences file; the DNS choice lives in a separate
 * preferences file. An index with no case does nothing.
 */
package lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.view.View;
import android.widget.Toast;

import com.lanvefen.Category;
import com.lanvefen.DnsVpnService;
import com.lanvefen.MainActivity;
import com.lanvefen.SearchActivity;
import com.unisrvtvpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Parallel to RETRO_KEYS: the button at position i selects the key at position i, so both
     * arrays must keep the same order and length.
     */
    private static final int[] RETRO_BUTTONS = {R.id.btn_retro_filter_all, R.id.btn_retro_filter_snes, R.id.btn_retro_filter_ps1,
            R.id.btn_retro_filter_neogeo, R.id.btn_retro_filter_gba, R.id.btn_retro_filter_gbc, R.id.btn_retro_filter_megadrive,
            R.id.btn_retro_filter_nds};
    private static final String[] RETRO_KEYS = {"all", "snes", "ps1", "neogeo", "gba", "gbc", "megadrive", "nds"};
    /**
     * Parallel to DNS_SERVERS by position. The dialog shows these labels, and the chosen position
     * picks the server; disabled means stop the VPN.
     */
    private static final String[] DNS_NAMES = {"Desativado", "Cloudflare 1.1.1.1", "Google 8.8.8.8", "AdGuard 94.140.14.14"};
    private static final String[] DNS_SERVERS = {"disabled", "1.1.1.1", "8.8.8.8", "94.140.14.14"};
    public final MainActivity activity;
    public final int index;

    public ActivityClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MainActivity a = activity;
        SharedPreferences prefs = a.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        switch (index) {
            case 0:
                // Every retro button is visited so that only the clicked one stays selected.
                // Buttons missing from the layout are skipped, and a view not in the list leaves
                // the filter unchanged.
                for (int i = 0; i < RETRO_BUTTONS.length; i++) {
                    View button = a.findViewById(RETRO_BUTTONS[i]);
                    if (RETRO_BUTTONS[i] == view.getId()) {
                        a.retroFilter = RETRO_KEYS[i];
                    }
                    if (button != null) {
                        button.setSelected(RETRO_BUTTONS[i] == view.getId());
                    }
                }
                a.filterRetroGames();
                break;
            case 1:
                open(AppState.retroControlsUrl);
                break;
            case 28:
                open(AppState.retroRoomsUrl);
                break;
            case 3: {
                String expiry = prefs.getString("USER_EXP_DATE", "");
                String status = prefs.getString("USER_STATUS", "Active");
                // The expiry text is shown when the status starts with Expired or no expiry date
                // is saved; otherwise the formatted date is shown.
                a.showRenewDialog("", status.startsWith("Expired") || expiry.isEmpty()
                        ? "Sua assinatura expirou. Renove para continuar assistindo."
                        : "Sua assinatura vence em: " + MainActivity.formatDate(expiry), null, null, null);
                break;
            }
            case 4:
                // Clicks the series tab so that the tab's own handler does the switch.
                a.findViewById(R.id.tab_series).performClick();
                break;
            case 5:
            case 15:
            case 19:
                chooseGenre();
                break;
            case 6:
                search("anime", null, null, "Animes");
                break;
            case 7:
                search("anime", "dublado", null, "Animes Dublados");
                break;
            case 8:
                search("anime", "legendado", null, "Animes Legendados");
                break;
            case 9:
                a.toggleCategoryPanel(true);
                break;
            case 10:
                if (MainActivity.currentStream != null) {
                    a.openTvPlayer(MainActivity.currentStream);
                }
                break;
            case 11:
                search("movie", "2026", null, "Lan\u00e7amentos 2026");
                break;
            case 12:
                search("movie", "cinema", null, "Cinema");
                break;
            case 13:
                search("movie", null, null, "Todos os Filmes");
                break;
            case 14:
                search(null, "infantil", null, "Infantil");
                break;
            case 16:
                search("series", "novela", null, "S\u00e9ries Nacionais");
                break;
            case 17:
            case 18:
                activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("SEARCH_TYPE", "series")
                        .putExtra("SEARCH_SORT", index == 17 ? "recent" : "rating")
                        .putExtra("SEARCH_TITLE", index == 17 ? "S\u00e9ries no Ar" : "Top S\u00e9ries"));
                break;
            case 20:
                a.tabLoadingOverlay.setVisibility(View.VISIBLE);
                if (a.tvTabLoadingMessage != null) {
                    a.tvTabLoadingMessage.setText("Atualizando conte\u00fado...");
                }
                // The overlay is made visible before MainLoader with index 20 is launched on the
                // activity's lifecycle scope, which cancels the work if the activity is destroyed.
                BuildersKt.launch(a.lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(a, null, 20));
                break;
            case 21:
                search(null, null, null, "Buscar");
                break;
            case 22:
                search("history", null, null, "Hist\u00f3rico");
                break;
            case 23:
                ActivityCallback.messagesRequested = true;
                a.fetchMessages();
                break;
            case 24: {
                String status = prefs.getString("USER_STATUS", "");
                // A status starting with Expired maps to one label and Active, in any case, maps
                // to another; any other status is shown raw.
                ActivityCallback.show(a, "Minha conta", "Usu\u00e1rio: " + a.username
                        + "\nStatus: " + (status.startsWith("Expired") ? "Expirada" : "Active".equalsIgnoreCase(status) ? "Ativa" : status)
                        + "\nVencimento: " + MainActivity.formatDate(prefs.getString("USER_EXP_DATE", ""))
                        + "\nID do dispositivo: " + AppUtils.getDeviceId(a));
                break;
            }
            case 25:
                chooseDns();
                break;
            case 26: {
                String number = AppState.supportWhatsapp;
                // Non-digits are stripped, so +12 (34) 5 becomes 12345. A number with no digits
                // leaves only the base link, which open rejects.
                open(number == null ? null : "https://wa.me/" + number.replaceAll("\\D", ""));
                break;
            }
            case 27:
                showSettings(prefs);
                break;
        }
    }

    private void open(String url) {
        // A null, blank or base-only link gets a toast instead of an intent; the URL is trimmed
        // before parsing.
        if (url == null || url.trim().isEmpty() || url.equals("https://wa.me/")) {
            Toast.makeText(activity, "Link n\u00e3o configurado.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Nenhum aplicativo para abrir: " + url, Toast.LENGTH_LONG).show();
        }
    }

    private void search(String type, String query, String categoryId, String title) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("SEARCH_TYPE", type)
                .putExtra("SEARCH_QUERY", query).putExtra("CATEGORY_ID", categoryId).putExtra("SEARCH_TITLE", title));
    }

    private void chooseGenre() {
        ArrayList<Category> genres = new ArrayList<>();
        for (Object item : index == 5 ? AppState.vodCategories : AppState.seriesCategories) {
            String name = ((Category) item).getCategoryName();
            // Adult and unnamed categories are dropped, and index 19 also keeps only names
            // containing anime in any case. Index 5 draws from movie categories, while 15 and 19
            // draw from series categories.
            if (name != null && !ContentFilter.isAdult(name) && (index != 19 || name.toLowerCase(Locale.ROOT).contains("anime"))) {
                genres.add((Category) item);
            }
        }
        if (genres.isEmpty()) {
            Toast.makeText(activity, "Nenhuma categoria dispon\u00edvel.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Names are copied in list order, so the picked position indexes both names and genres.
        String[] names = new String[genres.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = genres.get(i).getCategoryName();
        }
        new AlertDialog.Builder(activity).setTitle("G\u00eaneros").setItems(names, (dialog, which) ->
                search(index == 5 ? "movie" : "series", null, genres.get(which).getCategoryId(), names[which])).show();
    }

    private void chooseDns() {
        MainActivity a = activity;
        String saved = a.getSharedPreferences("VPN_PREFS", Context.MODE_PRIVATE).getString("SELECTED_DNS", "disabled");
        // An unknown saved value makes indexOf return -1, which max turns into 0, the disabled
        // entry.
        int checked = Math.max(0, Arrays.asList(DNS_SERVERS).indexOf(saved));
        new AlertDialog.Builder(a).setTitle("VPN / DNS").setSingleChoiceItems(DNS_NAMES, checked, (dialog, which) -> {
            dialog.dismiss();
            String dns = DNS_SERVERS[which];
            // Disabling stops the service and saves the choice right away; UiTask 4 runs 300 ms
            // later on the activity's handler.
            if (dns.equals("disabled")) {
                a.startService(new Intent(a, DnsVpnService.class).setAction("com.lanvefen.vpn.STOP"));
                a.getSharedPreferences("VPN_PREFS", Context.MODE_PRIVATE).edit().putString("SELECTED_DNS", "disabled").apply();
                a.handler.postDelayed(new UiTask(a, 4), 300L);
                return;
            }
            // The server is kept in pendingDns because, when VPN permission must be asked for, the
            // choice has to outlast the wait for request 1001. When permission is already granted,
            // prepare returns null and the VPN starts at once.
            a.pendingDns = dns;
            Intent permission = VpnService.prepare(a);
            if (permission != null) {
                a.startActivityForResult(permission, 1001);
            } else {
                a.startVpn(dns);
            }
        }).show();
    }

    private void showSettings(SharedPreferences prefs) {
        MainActivity a = activity;
        // An array so the lambdas can change it; position 0 is adult channels and position 1 is
        // grouping, matching the item order.
        boolean[] checked = {prefs.getBoolean("SHOW_ADULT_CHANNELS", false), prefs.getBoolean("GROUP_DUPLICATES", false)};
        new AlertDialog.Builder(a).setTitle("Configura\u00e7\u00f5es")
                .setMultiChoiceItems(new String[]{"Mostrar canais adultos", "Agrupar canais duplicados"}, checked, (dialog, which, on) -> {
                    checked[which] = on;
                    // Checking adult channels while locked is undone at once and applied again
                    // only after a correct PIN, which also sets parentalUnlocked.
                    if (which == 0 && on && !a.parentalUnlocked) {
                        checked[0] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(0, false);
                        a.showParentalPinDialog(() -> {
                            a.parentalUnlocked = true;
                            checked[0] = true;
                            ((AlertDialog) dialog).getListView().setItemChecked(0, true);
                        });
                    }
                })
                .setPositiveButton("OK", (dialog, which) -> {
                    // Nothing is saved until OK. Cancel drops the changes, though a PIN entered
                    // meanwhile still leaves parentalUnlocked set.
                    prefs.edit().putBoolean("SHOW_ADULT_CHANNELS", checked[0]).putBoolean("GROUP_DUPLICATES", checked[1]).apply();
                    refreshLive(checked[0]);
                })
                .setNegativeButton("Cancelar", null).show();
    }

    /** Rebuilds the live categories for the adult setting and reloads the channel list, without restarting playback. */
    private void refreshLive(boolean showAdult) {
        MainActivity a = activity;
        // Keeps the first two entries, or fewer if the list is shorter. They are copied before
        // clear because subList is a view of the same list.
        List head = new ArrayList(a.categories.subList(0, Math.min(2, a.categories.size())));
        a.categories.clear();
        a.categories.addAll(head);
        // Every live category is added back unless it is adult and adult channels are hidden.
        for (Object item : AppState.liveCategories) {
            if (showAdult || !ContentFilter.isAdult(((Category) item).getCategoryName())) {
                a.categories.add(item);
            }
        }
        a.bindCategoryAdapter();
        String selected = "0";
        // Falls back to id 0 when the selected category is no longer listed, such as an adult
        // category after adult channels are hidden, and resets the label to match.
        for (Object item : a.categories) {
            if (Objects.equals(((Category) item).getCategoryId(), a.selectedCategoryId)) {
                selected = a.selectedCategoryId;
            }
        }
        if (selected.equals("0")) {
            a.tvSelectedCategory.setText("Todos os Canais");
        }
        a.loadChannelsForCategory(selected);
    }
}
