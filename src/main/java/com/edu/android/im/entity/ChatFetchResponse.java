package com.edu.android.im.entity;

/**
 * Answer of the room's message polling: the items since the cursor it was asked with, and in extra
 * the cursor to ask with next. A chat item's payload is a JSON object whose "type" 1 marks a list
 * of chat messages in its "data".
 */
public class ChatFetchResponse {
    public Extra extra;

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
        public String type;

        public String payload;
    }
}
