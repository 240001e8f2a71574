/*
 * A game handle that passes lifecycle and visibility events to its runtime, tagged with the game
 * id. destroy cleans the view, destroys the runtime and drops both references, so later pause,
 * resume, show or hide calls find no runtime and only log. Fields shared across threads are
 * volatile, and the frame log countdown is set to 3 at construction and again on each resume or
 * show that reaches a runtime.
 */
package com.lanrotec.minigame;

import com.lanrotec.HeliumApp;
import com.lanrotec.game.IGameMessageChannel;
import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.loader.Log;
import com.lanrotec.minigame.base.IMiniGame;
import com.lanrotec.minigame.base.IMiniGameView;
import com.tt.xs.game.BallotLog;

public class SimpleMiniGame implements IMiniGame, IMiniGameView.IMiniGameVisibilityListener {
    private final static String TAG = "MiniGame";
    protected volatile String mGameId;
    protected volatile HeliumApp mApp;
    protected JsContext jsRuntime;
    protected volatile IMiniGameView mGameView;
    protected volatile IGameMessageChannel mMessageChannel;
    protected volatile BallotLog mTmgRuntime;
    /**
     * Set to 3 by enableFrameLogCountDown, which only the constructor, resume and onShow call.
     */
    protected int mFrameLogCountDown;

    public SimpleMiniGame(String gameId, HeliumApp heliumApp, JsContext jsRuntime, BallotLog tmgRuntime) {
        mGameId = gameId;
        mApp = heliumApp;
        this.jsRuntime = jsRuntime;
        mTmgRuntime = tmgRuntime;
        enableFrameLogCountDown();
    }

    @Override
    public IGameMessageChannel getMessageChannel() {
        return mMessageChannel;
    }

    @Override
    public void setMessageChannel(IGameMessageChannel messageChannel) {
        this.mMessageChannel = messageChannel;
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause triggered for game " + mGameId);
        if (mTmgRuntime != null) {
            mTmgRuntime.onGamePaused(mGameId);
        }
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume triggered for game " + mGameId);
        if (mTmgRuntime != null) {
            mTmgRuntime.onGameResume(mGameId);
            // The countdown is reset only while a runtime exists, so after destroy it keeps its
            // last value.
            enableFrameLogCountDown();
        }
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy triggered for game " + mGameId);
        // The app, view and runtime are each dropped after use, so calling destroy again only
        // logs.
        mApp = null;
        if (mGameView != null) {
            mGameView.clean();
            mGameView = null;
        }
        if (mTmgRuntime != null) {
            mTmgRuntime.onGameDestroy(mGameId);
            mTmgRuntime = null;
        }
    }

    @Override
    public void setMiniGameView(IMiniGameView gameView) {
        mGameView = gameView;
    }

    @Override
    public IMiniGameView getMiniGameView() {
        return mGameView;
    }

    @Override
    public void onShow(IMiniGameView view) {
        Log.i(TAG, "onShow triggered for game " + mGameId);
        if (mTmgRuntime != null) {
            mTmgRuntime.onGameViewShow(mGameId);
            // Showing the view resets the countdown the same way a resume does.
            enableFrameLogCountDown();
        }
    }

    @Override
    public void onHide(IMiniGameView view) {
        Log.i(TAG, "onHide triggered for game " + mGameId);
        if (mTmgRuntime != null) {
            mTmgRuntime.onGameViewHide(mGameId);
        }
    }

    private void enableFrameLogCountDown() {
        mFrameLogCountDown = 3;
    }
}
