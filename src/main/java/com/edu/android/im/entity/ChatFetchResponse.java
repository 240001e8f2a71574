package com.edu.android.im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the room's message polling: the items since the cursor it was asked with, and in extra
 * the cursor to ask with next. A chat item's payload is a JSON object whose "type" 1 marks a list
 * of chat messages in its "data".
 */
public class ChatFetchResponse {
    public Extra extra;

    @SerializedName("data")
    public ChatFetchItem[] items;

    /**
     * Without extra there is no cursor to go on from, so the answer is not used.
     */
    public boolean isValid() {
        return extra != null;
    }

    public static class Extra {
        public String cursor;
    }

    public static class ChatFetchItem {
        @SerializedName("msg_type")
        public String type;

        public String payload;
    }
}
