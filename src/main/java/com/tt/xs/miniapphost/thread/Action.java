package com.tt.xs.miniapphost.thread;

/**
 * A piece of work with no result, run by {@link com.tt.xs.miniapphost.thread.sync.Observable}.
 */
public interface Action {
    void act();
}
