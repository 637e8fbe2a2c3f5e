/*
 * Holds one movie entry decoded by Gson, which sets each private field from the JSON key in its
 * SerializedName annotation; the getters return the stored values unchanged.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class VodStream {
    @SerializedName("stream_id")
    private int streamId;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("added")
    private String added;
    @SerializedName("rating")
    private String rating;
    /**
     * Decoded from a JSON array of strings; an absent key leaves the list null, so callers must
     * check it before use.
     */
    @SerializedName("backdrop_path")
    private List<String> backdropPath;

    public int getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getAdded() {
        return added;
    }

    public List<String> getBackdropPath() {
        return backdropPath;
    }
}
