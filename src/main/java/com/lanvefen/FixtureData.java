/*
 * Gson model for the fixture part of a match entry: its id, date string and status block. The id
 * is a boxed Long, so a missing id stays null.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class FixtureData {
    @SerializedName("id")
    private Long id;
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private StatusData status;

    public Long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public StatusData getStatus() {
        return status;
    }
}
