package com.tt.xs.miniapp.progress;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * The launch progress of a mini-game (a MiniAppContext service).
 */
public class TMALaunchProgress extends LaunchProgress {
    public TMALaunchProgress(MiniAppContext context) {
        super(context);
    }
}
