/*
 * Holds a request and a response for one message exchange as plain public-field holders. The input
 * carries an int code and a text message. The output bundles a callback id, a name, JSON params, a
 * JSON array of items and a success flag, all set by its constructor.
 */
package com.tt.xs.miniapp.msg.data;

import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMsgs {
    public static class AppMsgsInput implements ApiRequest {
        public int code;
        public String message;

        public AppMsgsInput() {
        }
    }

    public static class AppMsgsOutput implements ApiResponse {
        public boolean success;
        public String callbackId;
        public String name;
        public JSONObject params;
        public JSONArray items;

        /**
         * Takes success as the last argument, although the field is declared first.
         */
        public AppMsgsOutput(String callbackId, String name, JSONObject params, JSONArray items, boolean success) {
            this.callbackId = callbackId;
            this.name = name;
            this.params = params;
            this.items = items;
            this.success = success;
        }
    }
}
