/*
 * Carries one signaling call: a type string, a JSON payload, an acknowledgement callback and a
 * creation time in epoch milliseconds. Requests are made through the nested builder, which copies
 * its three settings into a new request and stamps the time at build.
 */
package com.ss.video.rtc.oner.event;

import com.ss.video.rtc.signaling.client.ack.SignalingAck;

import org.json.JSONObject;

public class SignalingRequest {
    public String signaling;
    public JSONObject message;
    public SignalingAck ack;
    public long time;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Values for the signaling field; the builder does not check that one of them is set.
     */
    public static final String JOIN_ROOM = "joinRoom";

    public static final String LEAVE_ROOM = "leaveRoom";

    public static final String GET_RTC_SERVICE = "getRTCService";

    public static final String REPORT = "report";

    public static class Builder {
        private String signaling;

        private JSONObject message;

        private SignalingAck ack;

        public Builder setSignaling(String signaling) {
            this.signaling = signaling;
            return this;
        }

        public Builder setMessage(JSONObject message) {
            this.message = message;
            return this;
        }

        public Builder setAck(SignalingAck ack) {
            this.ack = ack;
            return this;
        }

        public SignalingRequest build() {
            SignalingRequest request = new SignalingRequest();
            request.signaling = signaling;
            request.message = message;
            request.ack = ack;
            // Stamped here, so a reused builder gives each built request its own time.
            request.time = System.currentTimeMillis();
            return request;
        }
    }

    @Override
    public String toString() {
        // Leaves out the ack.
        return "SignalingRequest{" +
                "signaling='" + signaling + '\'' +
                ", message=" + message +
                ", time=" + time +
                '}';
    }
}
