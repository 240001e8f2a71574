/*
 * Holds the request and response shapes for a choose operation. The request reuses the share file
 * type for its file list and carries a JSON extra object. The response returns the chosen files as
 * name and byte array pairs in its own nested type.
 */
package com.tt.xs.miniapp.msg.data;

import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.ApiResponse;

import java.util.List;

import org.json.JSONObject;

public class ChooseMsgs {

    public static class ChooseMsgsInput implements ApiRequest {
        /**
         * Defaults to -1 until a caller assigns another value.
         */
        public int timeout = -1;
        public String token;
        public String type;
        public int count;
        public String path;
        public List<ShareMsgs.ShareMsgsInput.ShareFile> files;
        public String mode;
        public JSONObject extra;
    }

    public static class ChooseMsgsOutput implements ApiResponse {
        public String type;
        public String id;
        public String path;
        public boolean success;
        public String mode;
        public String errMsg;
        public String token;
        public List<ChooseFile> chosenFiles;

        /**
         * Takes id before type, the reverse of the field order, so callers must pass arguments in
         * this parameter order.
         */
        public ChooseMsgsOutput(String id, String type, boolean success, String path, String mode,
                                String errMsg, String token, List<ChooseFile> chosenFiles) {
            this.type = type;
            this.id = id;
            this.path = path;
            this.success = success;
            this.mode = mode;
            this.errMsg = errMsg;
            this.token = token;
            this.chosenFiles = chosenFiles;
        }

        /**
         * Stores the same name and byte array pair as ShareFile but is a distinct class, so lists
         * of one cannot be used where the other is expected.
         */
        public static class ChooseFile {
            public String name;
            public byte[] data;

            public ChooseFile(String name, byte[] data) {
                this.name = name;
                this.data = data;
            }
        }
    }
}
