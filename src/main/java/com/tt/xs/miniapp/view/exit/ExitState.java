package com.tt.xs.miniapp.view.exit;

/**
 * How the running game was left, for its exit event: "others" unless a caller names the way, and whether the exit
 * has been reported.
 */
public class ExitState {
    public static volatile String exitType = "others";
    public static volatile boolean exitReported;
}
