package lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvefen.FixtureData;
import com.lanvefen.FixtureItem;
import com.lanvefen.LeagueData;
import com.unisrvtvpro.R;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import app.ui.BaseListAdapter;
import app.ui.ItemHolder;

public final class FixtureAdapter extends BaseListAdapter {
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
        if (teams != null) {
            home = teams.getHome() != null ? teams.getHome().getName() : "";
            away = teams.getAway() != null ? teams.getAway().getName() : "";
        }
        FixtureItem.Goals goals = item.getGoals();
        String score = goals != null && goals.getHome() != null && goals.getAway() != null
                ? " " + goals.getHome() + " x " + goals.getAway() + " " : " x ";
        ((TextView) view.findViewById(R.id.tv_fixture_teams)).setText(home + score + away);
        FixtureData fixture = item.getFixture();
        String time = "";
        String status = "";
        if (fixture != null) {
            try {
                time = OffsetDateTime.parse(fixture.getDate()).atZoneSameInstant(ZoneId.of("America/Sao_Paulo"))
                        .format(DateTimeFormatter.ofPattern("HH:mm"));
            } catch (Exception e) {
                time = "";
            }
            if (fixture.getStatus() != null && fixture.getStatus().getShort() != null) {
                status = fixture.getStatus().getShort();
            }
        }
        ((TextView) view.findViewById(R.id.tv_fixture_time)).setText(time);
        ((TextView) view.findViewById(R.id.tv_fixture_status)).setText(status);
        LeagueData league = item.getLeague();
        ((TextView) view.findViewById(R.id.tv_fixture_league)).setText(league != null ? league.getName() : "");
        view.setOnClickListener(v -> onClick.invoke(item));
    }

    @Override
    public ItemHolder createHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture, parent, false));
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
