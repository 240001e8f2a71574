/*
 * Describes a share request that holds an id, a title and a list of named byte-array files. The
 * response pairs the id with an error message.
 */
package com.tt.xs.miniapp.msg.data;

import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.ApiResponse;

import java.util.List;

public class ShareMsgs {
    public static class ShareMsgsInput implements ApiRequest {
        public String id;
        public String title;
        public List<ShareFile> files;

        /**
         * Also serves as the file type of the choose request, so a change here affects both.
         */
        public static class ShareFile {
            public byte[] data;
            public String name;

            public ShareFile(String name, byte[] data) {
                this.name = name;
                this.data = data;
            }
        }

        /**
         * Leaves id, title and files null, for callers that fill the fields after creation.
         */
        public ShareMsgsInput() {
        }

        public ShareMsgsInput(String id, String title, List<ShareFile> files) {
            this.id = id;
            this.title = title;
            this.files = files;
        }
    }

    public static class ShareMsgsOutput implements ApiResponse {
        public String id;
        public String errMsg;

        public ShareMsgsOutput(String id, String errMsg) {
            this.id = id;
            this.errMsg = errMsg;
        }
    }
}
