/*
 * Contract for installing, downloading, starting and clearing mini-game packages by game id, and
 * for passing host events (memory warnings, back presses, activity and permission results) on to
 * the game with that id. Game and GameView tie a manager to the game type startGame yields and the
 * view type it draws into. Because GameLoadCallback extends GamePreloadCallback, a startGame
 * caller hears the download events as well as the load's outcome.
 */
package com.lanrotec.minigame.base;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;

/**
 * Loads mini-games' packages and starts the games; callers follow a download and a load through the callbacks.
 */
public interface IMiniGameResourceManager<Game extends IMiniGame, GameView extends IMiniGameView> {
    /** A running package download. */
    interface IGamePreloadTask {
    }

    /**
     * Every event carries the id of the game it concerns, as preload and startGame both take a
     * game id.
     */
    interface GamePreloadCallback {
        void onDownloadStart(String gameId, IGamePreloadTask task);

        void onDownloadingProgress(String gameId, int progress);

        void onDownloadSuccess(String gameId);

        void onDownloadError(String gameId, String message, Throwable error);

        void onDownloadCancel(String gameId);
    }

    /**
     * The Game type here is the manager's own, so onGameLoadSuccess receives a game of the type
     * startGame was declared for.
     */
    interface GameLoadCallback<Game> extends GamePreloadCallback {
        void onGameLoadSuccess(String gameId, Game gameInstance);

        void onGameLoadError(String gameId, String message, Throwable error);
    }

    /** Told whether the local package is the latest version. */
    interface IGameVersionCheckCallback {
        void checkLatestVersion(boolean isLatest);
    }

    /** Prepares the engine before a game is loaded. */
    void setup();

    void setCustomJSSDKHook(ICustomJSSDKHook hook);

    boolean isGamePackageDownloaded(String gameId);

    void preload(String gameId, GamePreloadCallback callback);

    void onMemoryWarning(String gameId, int warningLevel);

    boolean onBackPressed(String gameId);

    boolean onActivityResult(String gameId, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(String gameId, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean installPkgFromAssets(String gameId, String assetsSubDir, boolean overwrite);

    /**
     * A package arrives either as one zip file or as a separate meta file and package file; both
     * forms take the overwrite flag.
     */
    boolean installPkg(String gameId, File zipFile, boolean overwrite);

    boolean installPkg(String gameId, File metaFile, File pkgFile, boolean overwrite);

    void clearGameResource(String gameId);

    void clearAllGameResource();

    void cleanMiniAppStorage(String gameId);

    void clearTempDir(String gameId);

    void clearUserDir(String gameId);

    void checkGameLastestVersion(String gameId, Boolean testVersion, IGameVersionCheckCallback callback);

    void grantPermission(String gameId, int permissionType, boolean isGranted);

    /**
     * Downloading and loading are both reported through this one callback.
     */
    void startGame(String gameId, GameView gameView, GameLoadCallback<Game> callback, Map<String, Object> extendParams);
}
