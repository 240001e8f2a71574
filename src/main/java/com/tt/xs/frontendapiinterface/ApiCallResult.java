/*
 * Builds the JSON answer an API sends back to the game. A Builder collects the API name, the
 * success flag, an optional reason and optional data fields. build() copies the data fields into a
 * fresh object and then adds errMsg. ApiCallResult only wraps that object, and toString gives the
 * text the callback sends.
 */
package com.tt.xs.frontendapiinterface;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API's answer to the game's JS side: {"errMsg": "name:ok"} or {"errMsg": "name:fail reason"},
 * with the answer's data fields beside it.
 */
public class ApiCallResult {
    private final JSONObject mJson;

    private ApiCallResult(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJson() {
        // The wrapped object itself is returned, so changes a caller makes to it show in later
        // toString output.
        return mJson;
    }

    @NonNull
    @Override
    public String toString() {
        return mJson.toString();
    }

    public static class Builder {
        private final String mApiName;
        private final boolean mSuccess;
        private String mMessage;
        private JSONObject mData;

        private Builder(String apiName, boolean success) {
            mApiName = apiName;
            mSuccess = success;
        }

        public static Builder success(String apiName) {
            return new Builder(apiName, true);
        }

        public static Builder fail(String apiName) {
            return new Builder(apiName, false);
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        /**
         * The throwable's message becomes the answer's reason.
         */
        public Builder throwable(Throwable throwable) {
            mMessage = ApiUtils.toMessage(throwable);
            return this;
        }

        public Builder data(JSONObject data) {
            mData = data;
            return this;
        }

        public ApiCallResult build() {
            JSONObject json = new JSONObject();
            try {
                if (mData != null) {
                    for (Iterator<String> keys = mData.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Data fields are copied before errMsg is put, so a data key named
                        // "errMsg" is overwritten by the status below.
                        json.put(key, mData.get(key));
                    }
                }
                // For example, success("login") gives "login:ok", and fail("login") with message
                // "no user" gives "login:fail no user".
                String errMsg = mApiName + ":" + (mSuccess ? "ok" : "fail");
                // A null or empty message adds nothing, so no trailing space follows "ok" or
                // "fail".
                if (mMessage != null && !mMessage.isEmpty()) {
                    errMsg = errMsg + " " + mMessage;
                }
                json.put("errMsg", errMsg);
            } catch (JSONException e) {
                // keys and values taken from a JSONObject always fit
            }
            return new ApiCallResult(json);
        }
    }
}
