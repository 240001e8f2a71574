package com.lanrotec.minigame.base;

/**
 * Gives a custom JS SDK to run in a game's script context before the game is created; told before
 * and after it runs (with the failure, or null).
 */
public interface ICustomJSSDKHook {
    void evalBefore();

    CustomJSSDKInfo getCustomJSSDK();

    void evalAfter(Throwable error);

    /** The SDK's code and the path it is run under. */
    class CustomJSSDKInfo {
        private final String path;
        private final String code;

        public CustomJSSDKInfo(String path, String code) {
            this.path = path;
            this.code = code;
        }

        public String getPath() {
            return path;
        }

        public String getCode() {
            return code;
        }
    }
}
