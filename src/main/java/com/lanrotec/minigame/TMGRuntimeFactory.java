package com.lanrotec.minigame;

import com.tt.xs.game.BallotLog;
import com.tt.xs.game.GameRuntime;

/**
 * Makes the runtime a mini-game is loaded and run through: the mini-game host's GameRuntime.
 */
public class TMGRuntimeFactory {
    public static BallotLog createTMGRuntime(String gameId) {
        return new GameRuntime();
    }
}
