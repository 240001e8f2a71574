/*
 * Forwards one game's download events from the BallotLog runtime to a GamePreloadCallback, always
 * reporting them under the game id given at construction. The five listener methods map one to one
 * onto the callback's methods. onDownloadStart wraps the runtime's download control in a
 * PreloadTask, so the caller only sees IGamePreloadTask.
 */
package com.lanrotec.minigame;

import com.lanrotec.minigame.base.IMiniGameResourceManager;
import com.tt.xs.game.BallotLog;

/**
 * Passes the runtime's download events of one game on to the caller's preload callback; the
 * runtime's download control is handed on as the preload task.
 */
public class TMGPreloadTaskWrapper implements BallotLog.DownloadListener {
    /**
     * Sent with every event in place of the gameId argument the runtime passes.
     */
    private final String mGameId;
    private final IMiniGameResourceManager.GamePreloadCallback mCallback;

    public TMGPreloadTaskWrapper(String gameId, IMiniGameResourceManager.GamePreloadCallback callback) {
        mGameId = gameId;
        mCallback = callback;
    }

    @Override
    public void onDownloadProgress(String gameId, int progress) {
        // With a null callback, which the constructor accepts, each event is dropped.
        if (mCallback != null) {
            mCallback.onDownloadingProgress(mGameId, progress);
        }
    }

    @Override
    public void onDownloadSuccess(String gameId) {
        if (mCallback != null) {
            mCallback.onDownloadSuccess(mGameId);
        }
    }

    @Override
    public void onDownloadError(String gameId, String errMsg, Throwable e) {
        if (mCallback != null) {
            mCallback.onDownloadError(mGameId, errMsg, e);
        }
    }

    @Override
    public void onDownloadCancel(String gameId) {
        if (mCallback != null) {
            mCallback.onDownloadCancel(mGameId);
        }
    }

    /**
     * The download control is wrapped even when null; PreloadTask.cancel then returns false.
     */
    @Override
    public void onDownloadStart(String gameId, final BallotLog.BaseQuizManager downLoadTask) {
        if (mCallback != null) {
            mCallback.onDownloadStart(mGameId, new PreloadTask(downLoadTask));
        }
    }

    /** The preload task of a running download: cancelling it cancels the download. */
    public static class PreloadTask implements IMiniGameResourceManager.IGamePreloadTask {
        private final BallotLog.BaseQuizManager mDownloadTask;

        PreloadTask(BallotLog.BaseQuizManager downloadTask) {
            mDownloadTask = downloadTask;
        }

        public boolean cancel() {
            // False when there is no download control; otherwise the result of the download's own
            // cancel.
            return mDownloadTask != null && mDownloadTask.cancel();
        }
    }
}
