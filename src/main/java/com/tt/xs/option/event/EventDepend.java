package com.tt.xs.option.event;

import androidx.annotation.NonNull;

public interface EventDepend {
    /**
     * Notify subscriber of messages.
     *
     * @param subscriberChannel message subscriber, the name of listening message
     * @param eventData         the message sent to the subscriber
     */
    void sendEvent(@NonNull String subscriberChannel, @NonNull EventData eventData);

    /**
     * 判断订阅者频道是否有监听
     *
     * @param subscriberChannel 订阅者频道
     */
    boolean hasListener(@NonNull String subscriberChannel);
    /**
     * 判断是否在订阅白名单里
     *
     * @param channel 订阅频道
     */
    boolean isAllowed(@NonNull String channel);
}
