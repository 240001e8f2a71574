package com.tt.xs.miniapp.streamloader;

/**
 * The load of a game's package as it streams in.
 */
public interface IStreamLoader {
    void cancel();
}
