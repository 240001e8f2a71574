package com.tt.xs.miniapp.gameRecord;

/**
 * How a game's screen recording stop ended.
 */
public class StopCallback {
    public enum CallbackType {
        SUCCESS, NOT_START_RECORD, NO_RECORD_PERMISSION
    }
}
