package com.tt.xs.miniapp.debug;

/**
 * The host's debug settings for a game (remote debugging and the engine's inspector). The host keeps them locally,
 * off unless set, so they are complete at once and each callback runs when it is added.
 */
public class DebugConfig {
    private static final DebugConfig sInstance = new DebugConfig();
    public volatile boolean remoteDebugEnabled;
    public volatile boolean inspectEnabled;
    public volatile boolean resetInspect;
    public volatile boolean inspectFlags;
    public volatile String remoteDebugUrl;

    public interface DebugCallback {
        void onComplete();
    }

    public static DebugConfig getInstance() {
        return sInstance;
    }

    public void addCallback(DebugCallback callback) {
        callback.onComplete();
    }
}
