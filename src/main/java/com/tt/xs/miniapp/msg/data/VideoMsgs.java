/*
 * Defines a video request that carries only an id, and a response that gives the id, a type, a
 * path and the raw data as a ByteBuffer.
 */
package com.tt.xs.miniapp.msg.data;

import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.ApiResponse;

import java.nio.ByteBuffer;

public class VideoMsgs {

    public static class VideoMsgsInput implements ApiRequest {
        public String id;

        public VideoMsgsInput() {
        }
    }

    public static class VideoMsgsOutput implements ApiResponse {
        public String id;
        public String type;
        public String path;
        public ByteBuffer data;

        /**
         * The response can carry both a path and inline data; the constructor stores whatever is
         * passed, null included.
         */
        public VideoMsgsOutput(String id, String type, String path, ByteBuffer data) {
            this.id = id;
            this.type = type;
            this.path = path;
            this.data = data;
        }
    }
}
