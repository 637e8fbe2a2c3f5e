/*
 * Binds football fixtures to list rows. Each row shows both teams with the score between them, the
 * kickoff time, a short status and the league name, and a click passes the fixture to the
 * callback. kickoff is static and takes the output pattern as an argument. It turns the fixture's
 * ISO date into São Paulo local time.
 */
package lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvefen.FixtureData;
import com.lanvefen.FixtureItem;
import com.lanvefen.LeagueData;
import com.unisrvtvpro.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;

public final class FixtureAdapter extends BaseListAdapter {
    /**
     * Kept as passed in. bindHolder reads it by position and itemCount by its size.
     */
    public List items;
    public final ActivityCallback onClick;

    public FixtureAdapter(List items, ActivityCallback onClick, int unused) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public void bindHolder(ItemHolder holder, int position) {
        View view = holder.itemView;
        FixtureItem item = (FixtureItem) items.get(position);
        String home = "";
        String away = "";
        FixtureItem.Teams teams = item.getTeams();
        // Missing teams, or a missing home or away entry, leave that side as an empty string.
        if (teams != null) {
            home = teams.getHome() != null ? teams.getHome().getName() : "";
            away = teams.getAway() != null ? teams.getAway().getName() : "";
        }
        FixtureItem.Goals goals = item.getGoals();
        // The score shows only when both goal counts are present: goals 2 and 1 give "Home 2 x 1
        // Away", otherwise the text is "Home x Away".
        String score = goals != null && goals.getHome() != null && goals.getAway() != null
                ? " " + goals.getHome() + " x " + goals.getAway() + " " : " x ";
        ((TextView) view.findViewById(R.id.tv_fixture_teams)).setText(home + score + away);
        FixtureData fixture = item.getFixture();
        String time = "";
        String status = "";
        if (fixture != null) {
            // The time uses pattern HH:mm and is empty when the date can't be parsed. The status
            // stays empty unless a short status code exists.
            time = kickoff(fixture, "HH:mm");
            if (fixture.getStatus() != null && fixture.getStatus().getShort() != null) {
                status = fixture.getStatus().getShort();
            }
        }
        ((TextView) view.findViewById(R.id.tv_fixture_time)).setText(time);
        ((TextView) view.findViewById(R.id.tv_fixture_status)).setText(status);
        LeagueData league = item.getLeague();
        ((TextView) view.findViewById(R.id.tv_fixture_league)).setText(league != null ? league.getName() : "");
        // The lambda captures this row's item, so a click passes the fixture bound at this
        // position.
        view.setOnClickListener(v -> onClick.invoke(item));
    }

    /** An ISO date such as 2026-12-16T18:30:00-03:00 in São Paulo time, or "" when it does not parse. */
    public static String kickoff(FixtureData fixture, String pattern) {
        try {
            // Any failure here, such as a null date or one shorter than 19 characters, ends in the
            // catch and returns "".
            String date = fixture.getDate();
            // The pattern covers the first 19 characters. parse ignores any text after them, so
            // the offset is read separately below.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The text after the seconds becomes the zone: "-03:00" gives GMT-03:00. A trailing
            // "Z" gives GMTZ, which TimeZone does not recognise and so treats as GMT.
            in.setTimeZone(TimeZone.getTimeZone("GMT" + date.substring(19)));
            SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.US);
            out.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
            // For the example date, 18:30 at -03:00 prints as 18:30. The same clock time at +00:00
            // would print as 15:30 while São Paulo is at UTC-3.
            return out.format(in.parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        // Inflates item_fixture without attaching it, so the parent only supplies layout params.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture, parent, false));
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
