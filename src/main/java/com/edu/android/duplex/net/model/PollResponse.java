package com.edu.android.duplex.net.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a reply of the message polling endpoints in PollApiService: the messages fetched,
 * the cursor the next poll sends, and how long to wait before it.
 */
public class PollResponse {

    @SerializedName("data")
    private List<JsonObject> messages;

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("fetch_interval")
    private long fetchInterval;

    public List<JsonObject> getMessages() {
        return messages;
    }

    public String getCursor() {
        return cursor;
    }

    public long getFetchInterval() {
        return fetchInterval;
    }
}
