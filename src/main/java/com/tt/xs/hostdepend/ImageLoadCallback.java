package com.tt.xs.hostdepend;

/**
 * What the host app's image loader tells of a load; a caller overrides what it wants to hear.
 */
public interface ImageLoadCallback {
    default void onSuccess() {
    }

    default void onFail(Exception e) {
    }
}
