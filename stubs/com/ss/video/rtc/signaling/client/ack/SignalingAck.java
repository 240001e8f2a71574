package com.ss.video.rtc.signaling.client.ack;

/* Stand-in for the vendor RTC signaling client (a server connection that is not here). */
/** The answer of the signaling server to one request. */
public interface SignalingAck {
    void call(Object... args);
}
