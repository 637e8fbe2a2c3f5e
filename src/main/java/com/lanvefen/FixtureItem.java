/*
 * Gson model for one match entry, combining the fixture, league, home and away teams, and goals.
 * The nested static classes mirror the nested JSON objects. Every field is left null when its key
 * is absent.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class FixtureItem {
    @SerializedName("fixture")
    private FixtureData fixture;
    @SerializedName("league")
    private LeagueData league;
    @SerializedName("teams")
    private Teams teams;
    @SerializedName("goals")
    private Goals goals;

    public FixtureData getFixture() {
        return fixture;
    }

    public LeagueData getLeague() {
        return league;
    }

    public Teams getTeams() {
        return teams;
    }

    public Goals getGoals() {
        return goals;
    }

    public static final class Teams {
        @SerializedName("home")
        private Team home;
        @SerializedName("away")
        private Team away;

        public Team getHome() {
            return home;
        }

        public Team getAway() {
            return away;
        }
    }

    /**
     * One side of a match: its display name and logo URL string.
     */
    public static final class Team {
        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * Boxed Integer scores let a match without a score yield null rather than 0.
     */
    public static final class Goals {
        @SerializedName("home")
        private Integer home;
        @SerializedName("away")
        private Integer away;

        public Integer getHome() {
            return home;
        }

        public Integer getAway() {
            return away;
        }
    }
}
