/*
 * Holds one series entry decoded by Gson, which fills each private field by reflection from the
 * JSON key named in its SerializedName annotation; the getters only read those values back.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class SeriesStream {
    /**
     * Stays 0 when the JSON has no series_id key, because Gson leaves an absent key at the field's
     * default.
     */
    @SerializedName("series_id")
    private int seriesId;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("last_modified")
    private String lastModified;
    @SerializedName("rating")
    private String rating;

    public int getSeriesId() {
        return seriesId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getRating() {
        return rating;
    }
}
