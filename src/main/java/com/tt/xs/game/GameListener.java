package com.tt.xs.game;

import java.util.HashMap;

/**
 * What a game view tells its runtime of the game's load and its package download.
 */
public interface GameListener {
    void onLoadGameReady(String packageName, HashMap<String, Object> values);

    void onLoadGameError(String packageName, String errorMsg, Throwable e);

    void onDownloadStart(String packageName, BallotLog.BaseQuizManager control);

    void onDownloadError(String packageName, String errorMsg, Throwable e);

    void onDownloadCancel(String packageName);

    void onDownloadProgress(String packageName, int progress);

    void onDownloadSuccess(String packageName);
}
