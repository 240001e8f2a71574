package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * A running game's package loads (a MiniAppContext service): the current load task.
 */
public class StreamLoader {
    private volatile IStreamLoader loadTask;

    public StreamLoader(MiniAppContext context) {
    }

    public IStreamLoader getLoadTask() {
        return loadTask;
    }
}
