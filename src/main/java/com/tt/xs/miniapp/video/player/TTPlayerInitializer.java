package com.tt.xs.miniapp.video.player;

import com.ss.ttvideoengine.TTVideoEngine;
import com.tt.xs.miniapphost.MiniAppManager;

/**
 * Makes the video engine a game's video plays on, on the host's application.
 */
public class TTPlayerInitializer {

    public TTVideoEngine createEngine() {
        return new TTVideoEngine(MiniAppManager.getInst().getApplicationContext(), 0);
    }
}
