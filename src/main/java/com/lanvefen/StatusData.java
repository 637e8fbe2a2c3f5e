/*
 * Carries a fixture status decoded by Gson from the JSON keys short and long, read back through
 * two getters.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class StatusData {
    @SerializedName("short")
    private String shortStatus;
    @SerializedName("long")
    private String longStatus;

    public String getShort() {
        return shortStatus;
    }

    public String getLong() {
        return longStatus;
    }
}
