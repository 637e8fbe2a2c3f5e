/*
 * Gson model for one live channel from the stream list, with its id, name, icon and category id.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class LiveStream {
    @SerializedName("stream_id")
    private int streamId;
    @SerializedName("name")
    private String name;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("category_id")
    private String categoryId;
    /**
     * transient keeps Gson from reading or writing this list; it stays null until the setter fills
     * it.
     */
    private transient List<LiveStream> alternativeStreams;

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

    public List<LiveStream> getAlternativeStreams() {
        return alternativeStreams;
    }

    public void setAlternativeStreams(List<LiveStream> alternativeStreams) {
        this.alternativeStreams = alternativeStreams;
    }
}
