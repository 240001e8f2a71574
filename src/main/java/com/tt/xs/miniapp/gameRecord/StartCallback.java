package com.tt.xs.miniapp.gameRecord;

/**
 * How a game's screen recording start ended.
 */
public class StartCallback {
    public enum CallbackType {
        SUCCESS, HAS_START_RECORD, NOT_READY_RECORD, NO_RECORD_PERMISSION, ILLEGAL_VIDEO_PATH
    }
}
