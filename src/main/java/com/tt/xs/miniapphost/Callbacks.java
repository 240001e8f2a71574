package com.tt.xs.miniapphost;

/**
 * The host's answer callbacks.
 */
public class Callbacks {
    /**
     * A value the host hands back, such as the index of the action menu entry the player chose.
     */
    public interface ValueCallback<T> {
        void onValue(T value);
    }
}
