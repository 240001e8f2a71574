package com.tt.xs.miniapphost.entity;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What the host app puts into a launch's loading screen in place of the host's own, for games and for mini apps: a
 * loading view, the title bar's more and back icons and capsule background, and a listener told when the loading
 * screen shows. Each is null (the host's own) until the host app sets it.
 */
public class LoadingViewProvider {
    private static final LoadingViewProvider sInstance = new LoadingViewProvider();

    private View gameLoadingView;
    private View appLoadingView;
    private Drawable gameMoreDrawable;
    private Drawable appMoreDrawable;
    private Drawable gameBackDrawable;
    private Drawable appBackDrawable;
    private Drawable gameCapsuleBackground;
    private Drawable appCapsuleBackground;
    private LoadingStateListener gameLoadingListener;
    private LoadingStateListener appLoadingListener;

    public interface LoadingStateListener {
        void onLoadingShow();
    }

    public static LoadingViewProvider getInstance() {
        return sInstance;
    }

    /**
     * The game launch's loading screen: its view, more and back icons, capsule background and listener.
     */
    public void setGameLoading(View view, Drawable more, Drawable back, Drawable capsuleBackground,
                               LoadingStateListener listener) {
        gameLoadingView = view;
        gameMoreDrawable = more;
        gameBackDrawable = back;
        gameCapsuleBackground = capsuleBackground;
        gameLoadingListener = listener;
    }

    /**
     * The mini app launch's loading screen, as for a game.
     */
    public void setAppLoading(View view, Drawable more, Drawable back, Drawable capsuleBackground,
                              LoadingStateListener listener) {
        appLoadingView = view;
        appMoreDrawable = more;
        appBackDrawable = back;
        appCapsuleBackground = capsuleBackground;
        appLoadingListener = listener;
    }

    public View getGameLoadingView() {
        return gameLoadingView;
    }

    public View getAppLoadingView() {
        return appLoadingView;
    }

    public Drawable getGameMoreDrawable() {
        return gameMoreDrawable;
    }

    public Drawable getAppMoreDrawable() {
        return appMoreDrawable;
    }

    public Drawable getGameBackDrawable() {
        return gameBackDrawable;
    }

    public Drawable getAppBackDrawable() {
        return appBackDrawable;
    }

    public Drawable getGameCapsuleBackground() {
        return gameCapsuleBackground;
    }

    public Drawable getAppCapsuleBackground() {
        return appCapsuleBackground;
    }

    public LoadingStateListener getGameLoadingListener() {
        return gameLoadingListener;
    }

    public LoadingStateListener getAppLoadingListener() {
        return appLoadingListener;
    }
}
