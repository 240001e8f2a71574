/*
 * Wraps the outcome of a bridge network request as a Response2 that is built through the nested
 * builder. The success flag is stored in the inherited cached field, so isCached reports success,
 * and any error forces it to false.
 */
package com.bytedance.bytewebview.jsb;

import com.bytedance.bytewebview.engine.Response2;

public class BridgeResponse extends Response2 {
    /**
     * Failure cause; null when the request produced a response.
     */
    private Throwable error;

    private BridgeResponse(BridgeResponseBuilder builder) {
        this.cached = builder.success;
        this.error = builder.error;
        this.body = builder.message;
        this.statusCode = builder.statusCode;

        // An error always wins over setSuccess(true): a builder given both yields isCached()
        // false.
        if (this.error != null) {
            this.cached = false;
        }
    }

    @Override
    public String getBody() {
        return this.body;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    public Throwable getError() {
        return this.error;
    }

    @Override
    public boolean isCached() {
        return this.cached;
    }

    public static class BridgeResponseBuilder {
        /**
         * Defaults to false, so a builder that never calls setSuccess builds a failed response.
         */
        private boolean success = false;
        private String message;
        private int statusCode;
        private Throwable error;

        public BridgeResponseBuilder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public BridgeResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public BridgeResponseBuilder setCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public BridgeResponseBuilder setError(Throwable error) {
            this.error = error;
            return this;
        }

        public BridgeResponse build() {
            return new BridgeResponse(this);
        }

    }

}
