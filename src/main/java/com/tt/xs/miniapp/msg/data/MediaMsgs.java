/*
 * Defines the request and response for a media operation. The request describes what to capture or
 * pick through media, camera and source type, a max count, a title, a description and an
 * extension, and it may carry named buffers. The response returns an id, a count, a path, a size,
 * a type and a list of named buffers.
 */
package com.tt.xs.miniapp.msg.data;

import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.ApiResponse;

import java.util.List;

public class MediaMsgs {
    public static class MediaMsgsInput implements ApiRequest {
        public String requestId;
        public String mediaType;
        public String cameraType;
        public String sourceType;
        public int maxCount;
        public String title;
        public String description;
        public String extension;
        public List<BufferEntry> entries;

        public MediaMsgsInput() {
        }
    }

    public static class MediaMsgsOutput implements ApiResponse {
        public String id;
        public int count;
        public String path;
        public List<BufferEntry> files;
        public int size;
        public String type;

        /**
         * Count and size are separate ints, so nothing here ties count to the length of files;
         * callers set each one.
         */
        public MediaMsgsOutput(String id, int count, String path, List<BufferEntry> files, int size, String type) {
            this.id = id;
            this.count = count;
            this.path = path;
            this.files = files;
            this.size = size;
            this.type = type;
        }
    }
}
