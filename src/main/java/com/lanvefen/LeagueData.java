/*
 * Gson model for the league of a match: boxed id, name and logo URL, each null when absent from
 * the JSON.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class LeagueData {
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
