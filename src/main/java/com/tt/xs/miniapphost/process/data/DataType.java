package com.tt.xs.miniapphost.process.data;

/**
 * The token an asynchronous call's answers are sent back with: the id of the caller's request.
 */
public class DataType {
    public static class CallbackToken {
        private final int callbackId;

        public CallbackToken(int callbackId) {
            this.callbackId = callbackId;
        }

        public int getCallbackId() {
            return callbackId;
        }
    }
}
