/*
 * Callbacks for one game package's preload, each naming the game by its app id; progress also
 * carries a number, and failure carries an error message.
 */
package com.tt.xs.miniapphost.appbase.listener;

/**
 * What a game's package preload tells.
 */
public interface MiniAppPreloadStateListener {
    void onPreloadStart(String appId);

    void onPreloadStop(String appId);

    void onPreloadCancel(String appId);

    void onPreloadResume(String appId);

    void onPreloadProgress(String appId, int progress);

    void onPreloadFinish(String appId);

    void onPreloadFail(String appId, String errMsg);
}
