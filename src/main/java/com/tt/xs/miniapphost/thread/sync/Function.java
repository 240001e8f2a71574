package com.tt.xs.miniapphost.thread.sync;

/**
 * Work that gives a result.
 */
public interface Function {
    Object fun();
}
