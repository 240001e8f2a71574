package com.edu.android.duplex.net.model;

import com.edu.classroom.channel.net.model.PollSchedule;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a reply of the message polling endpoints in PollApiService: the messages fetched,
 * and in extra (as the classroom's VigoPollResponse reads the same endpoint) the cursor the next
 * poll sends and how long to wait before it.
 */
public class PollResponse {

    @SerializedName("data")
    private List<JsonObject> messages;

    @SerializedName("extra")
    private PollSchedule extra;

    public List<JsonObject> getMessages() {
        return messages;
    }

    public String getCursor() {
        return extra == null ? null : extra.getCursor();
    }

    public long getFetchInterval() {
        return extra == null ? 0 : extra.getFetchInterval();
    }
}
