/*
 * Gives the event option an inert default: init() returns createDepend(), which yields null here,
 * sendEvent ignores its input, hasListener reports false, and isAllowed admits every channel.
 */
package com.tt.xs.option.event;

import androidx.annotation.NonNull;

import com.tt.xs.option.BaseOption;

public class EventOption extends BaseOption implements EventDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    protected EventDepend createDepend() {
        return null;
    }

    @Override
    public void sendEvent(String receiverChannel, EventData eventData) {

    }

    @Override
    public boolean hasListener(String subscriberChannel) {
        return false;
    }

    @Override
    public boolean isAllowed(@NonNull String channel) {
        return true;
    }


}
