package com.tt.xs.miniapphost.api;

/**
 * The host's store of a game's data on the device, which can be cleared.
 */
public interface BitmapGetter {
    boolean clearStorage(String appId);
}
