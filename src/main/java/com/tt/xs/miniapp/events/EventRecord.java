/*
 * Holds one event's name, data, persistence flag and page path; the public constructor derives the
 * path through EventHelper.pagePathOf, so record identity rests on name and derived path together.
 */
package com.tt.xs.miniapp.events;

import org.json.JSONObject;

/**
 * 事件结构
 */

public class EventRecord {

    public String eventName;
    public JSONObject eventData;
    public boolean persistent;
    public String pagePath;

    public EventRecord(String eventName, JSONObject eventData, boolean persistent) {
        this(eventName, eventData, persistent, EventHelper.pagePathOf(eventName, eventData));
    }

    private EventRecord(String eventName, JSONObject eventData, boolean persistent, String pagePath) {
        this.eventName = eventName;
        this.eventData = eventData;
        this.persistent = persistent;
        this.pagePath = pagePath;
    }

    /**
     * Data and the persistent flag are ignored, matching the two parts that EventHelper.buildKey
     * uses; a null eventName or pagePath throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventRecord other = (EventRecord) o;
        if (!eventName.equals(other.eventName)) {
            return false;
        }
        return pagePath.equals(other.pagePath);
    }

    /**
     * Combines the same two fields as equals, so equal records hash alike.
     */
    @Override
    public int hashCode() {
        int result = eventName.hashCode();
        result = 31 * result + pagePath.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "{" +
                "eventName='" + eventName + '\'' +
                ", eventData=" + eventData +
                '}';
    }
}
