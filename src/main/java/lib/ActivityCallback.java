/*
 * Routes callbacks for MainActivity to one action, chosen by the index fixed at construction. The
 * actions cover games, match dialogs, live channels, guides and categories, plus server answers
 * about access, configuration, notifications and support replies. invoke casts its argument to the
 * type its index expects and always returns Unit.INSTANCE; an index with no case does nothing. Two
 * static fields carry state across calls: messagesRequested, and the last support text shown,
 * which stops the same replies from appearing again.
 */
package lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvefen.Category;
import com.lanvefen.FixtureData;
import com.lanvefen.FixtureItem;
import com.lanvefen.LeagueData;
import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;
import com.lanvefen.RetroGame;
import com.unisrvtvpro.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ActivityCallback implements Function1<Object, Unit> {
    /** Set by the messages button, so the next device-info answer is shown even when unchanged. */
    static boolean messagesRequested;
    /**
     * Shared by every instance, so repeated polls that return the same replies stay silent.
     */
    private static String shownFeedbacks;
    public final MainActivity activity;
    public final int index;

    public ActivityCallback(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Unit invoke(Object value) {
        MainActivity a = activity;
        switch (index) {
            case 0: {
                String rom = ((RetroGame) value).getRomUrl();
                try {
                    // A null ROM URL becomes an empty Uri instead of a crash; when no app handles
                    // the view intent, a toast reports it.
                    a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rom == null ? "" : rom)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(a, "Nenhum emulador instalado para abrir este jogo.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2:
                showMatch(a, (FixtureItem) value);
                break;
            case 3: {
                LiveStream stream = (LiveStream) value;
                LiveStream current = MainActivity.currentStream;
                // Picking the channel that is already playing opens it full screen. Otherwise, an
                // adult category without parental unlock asks for the PIN before playing, and any
                // other channel plays at once.
                if (current != null && current.getStreamId() == stream.getStreamId()) {
                    a.openTvPlayer(stream);
                } else if (!a.parentalUnlocked && ContentFilter.isAdult(liveCategoryName(stream.getCategoryId()))) {
                    a.showParentalPinDialog(new PinUnlockAction(a, new PlayChannelAction(a, stream, 0), 2));
                } else {
                    a.playChannel(stream, false);
                }
                break;
            }
            case 4: {
                LiveStream stream = (LiveStream) value;
                a.tvChannelNameEPG.setText(stream.getName());
                a.loadProgramGuide(stream.getStreamId());
                break;
            }
            case 5: {
                Category category = (Category) value;
                // Wrapped as a PinCallback so the same steps can run at once or after a correct
                // PIN.
                PinCallback select = () -> {
                    a.tvSelectedCategory.setText(category.getCategoryName());
                    a.loadChannelsForCategory(category.getCategoryId());
                    a.toggleCategoryPanel(false);
                };
                if (!a.parentalUnlocked && ContentFilter.isAdult(String.valueOf(category.getCategoryName()))) {
                    // A correct PIN also sets parentalUnlocked, so later adult categories open
                    // without asking again.
                    a.showParentalPinDialog(() -> {
                        a.parentalUnlocked = true;
                        select.onPinVerified();
                    });
                } else {
                    select.onPinVerified();
                }
                break;
            }
            case 8:
                if (value instanceof JsonObject) {
                    JsonObject answer = (JsonObject) value;
                    // Access is granted only when valid reads true in any case, or 1; the server
                    // message is passed along and may be null.
                    AppHelpers.setAccess(flag(answer, "valid"), ApiRepository.text(answer, "message", null));
                }
                break;
            case 9:
            case 10:
            case 11:
                if (value instanceof JsonObject) {
                    // Index 9 only stores the config in AppState; indexes 10 and 11 also persist
                    // the retro flag and the support number, then update the retro tab and the
                    // header.
                    applyConfig(a, (JsonObject) value, index != 9);
                }
                break;
            case 12: {
                String message = value instanceof JsonObject ? ApiRepository.text((JsonObject) value, "message", null) : null;
                // Computed before pendingNotification is overwritten, so changed means this
                // message differs from the previous answer, null included.
                boolean changed = !Objects.equals(message, AppState.pendingNotification);
                boolean requested = messagesRequested;
                // The flag is used up here, so a later automatic poll is not treated as a user
                // request.
                messagesRequested = false;
                AppState.pendingNotification = message;
                a.updateNotificationBadge();
                // Example: the same non-blank message arriving twice shows a dialog only the first
                // time, unless the user asked for messages; a blank or missing message shows a
                // toast only when requested.
                if (message != null && !message.trim().isEmpty()) {
                    if (changed || requested) {
                        show(a, "Mensagens", message);
                    }
                } else if (requested) {
                    Toast.makeText(a, "Nenhuma mensagem no momento.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 13:
                // An empty array, or one with no objects, shows nothing; missing message or answer
                // keys become empty text.
                if (value instanceof JsonArray && ((JsonArray) value).size() > 0) {
                    StringBuilder text = new StringBuilder();
                    for (JsonElement element : (JsonArray) value) {
                        if (element.isJsonObject()) {
                            text.append("Voc\u00ea: ").append(ApiRepository.text(element.getAsJsonObject(), "message", ""))
                                    .append("\nSuporte: ").append(ApiRepository.text(element.getAsJsonObject(), "answer", "")).append("\n\n");
                        }
                    }
                    String shown = text.toString().trim();
                    // The joined text is compared with the last one shown, so each set of replies
                    // appears once while the process lives.
                    if (!shown.isEmpty() && !shown.equals(shownFeedbacks)) {
                        shownFeedbacks = shown;
                        show(a, "Respostas do suporte", shown);
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }

    static void show(MainActivity a, String title, String message) {
        if (!a.isFinishing()) {
            new AlertDialog.Builder(a).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
        }
    }

    private static boolean flag(JsonObject json, String key) {
        String value = ApiRepository.text(json, key, "");
        // Example: true, TRUE and 1 give true; false, 0, yes or a missing key give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String liveCategoryName(String id) {
        // Returns the name of the first category whose id equals the given id and whose name is
        // non-null; if none matches, it returns an empty string.
        for (Object item : AppState.liveCategories) {
            Category category = (Category) item;
            if (Objects.equals(category.getCategoryId(), id) && category.getCategoryName() != null) {
                return category.getCategoryName();
            }
        }
        return "";
    }

    private static void applyConfig(MainActivity a, JsonObject config, boolean full) {
        AppState.applyConfig(config);
        // The config always goes into AppState first; only a full apply touches preferences and
        // views.
        if (!full) {
            return;
        }
        boolean retroEnabled = flag(config, "retro_enabled");
        a.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).edit().putBoolean("RETRO_ENABLED", retroEnabled)
                .putString("SUPPORT_WHATSAPP", AppState.supportWhatsapp).apply();
        View tabRetro = a.findViewById(R.id.tab_retro);
        if (tabRetro != null) {
            tabRetro.setVisibility(retroEnabled ? View.VISIBLE : View.GONE);
        }
        a.bindHeader();
    }

    private static void showMatch(MainActivity a, FixtureItem match) {
        View view = LayoutInflater.from(a).inflate(R.layout.layout_match_dialog, null);
        FixtureItem.Teams teams = match.getTeams();
        String home = teams != null && teams.getHome() != null ? teams.getHome().getName() : "?";
        String away = teams != null && teams.getAway() != null ? teams.getAway().getName() : "?";
        FixtureItem.Goals goals = match.getGoals();
        // The score appears only when both goal counts are present. For example, home 2 and away 1
        // give A 2 x 1 B; otherwise only x stands between the team names.
        String score = goals != null && goals.getHome() != null && goals.getAway() != null ? " " + goals.getHome() + " x " + goals.getAway() + " " : " x ";
        ((TextView) view.findViewById(R.id.tv_match_title)).setText(home + score + away);
        FixtureData fixture = match.getFixture();
        LeagueData league = match.getLeague();
        String time = "";
        String status = "";
        if (fixture != null) {
            time = FixtureAdapter.kickoff(fixture, "dd/MM HH:mm");
            if (fixture.getStatus() != null && fixture.getStatus().getLong() != null) {
                status = fixture.getStatus().getLong();
            }
        }
        String leagueName = league != null && league.getName() != null ? league.getName() : "";
        ((TextView) view.findViewById(R.id.tv_match_info)).setText((leagueName + "\n" + time + "\n" + status).trim());
        // The schedule key is the fixture id when it is known; otherwise it is the two team names,
        // such as A x B.
        String key = fixture != null && fixture.getId() != null ? fixture.getId().toString() : home + " x " + away;
        Ref.BooleanRef scheduled = new Ref.BooleanRef();
        TextView button = (TextView) view.findViewById(R.id.btn_schedule_match);
        MainActivity.updateScheduleButton(a, key, scheduled, button);
        button.setOnClickListener(v -> {
            // toggle returns the new state, which drives both the redrawn button and the toast.
            scheduled.element = MatchScheduler.toggle(a, key);
            MainActivity.updateScheduleButton(a, key, scheduled, button);
            Toast.makeText(a, scheduled.element ? "Jogo agendado." : "Agendamento removido.", Toast.LENGTH_SHORT).show();
        });
        new AlertDialog.Builder(a).setView(view).show();
        button.requestFocus();
    }
}
