package com.lanrotec.minigame.base;

/**
 * Loads mini-games' packages and starts the games; callers follow a download and a load through the callbacks.
 */
public interface IMiniGameResourceManager<Game extends IMiniGame, GameView extends IMiniGameView> {
    /** A running package download. */
    interface IGamePreloadTask {
    }

    interface GamePreloadCallback {
        void onDownloadStart(String gameId, IGamePreloadTask task);

        void onDownloadingProgress(String gameId, int progress);

        void onDownloadSuccess(String gameId);

        void onDownloadError(String gameId, String message, Throwable error);

        void onDownloadCancel(String gameId);
    }

    interface GameLoadCallback<Game> extends GamePreloadCallback {
        void onGameLoadSuccess(String gameId, Game gameInstance);

        void onGameLoadError(String gameId, String message, Throwable error);
    }
}
