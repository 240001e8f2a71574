package com.lanrotec.minigame;

import android.content.ContextWrapper;

import com.lanrotec.HeliumApp;
import com.lanrotec.jsbinding.JsContext;
import com.tt.xs.game.BallotLog;
import com.tt.xs.miniapp.manager.AppInfoManager;

import java.util.HashMap;

/**
 * The resource manager of a game drawn into one of the app's views: once the game is loaded (its engine app set up),
 * the engine app is bound to the view, and the game runs as a SimpleMiniGame showing in that view.
 */
public class SimpleMiniGameResourceManager extends AbsMiniGameResourceManager<SimpleMiniGame, SurfaceMiniGameView> {

    public SimpleMiniGameResourceManager(ContextWrapper context) {
        super(context);
    }

    /**
     * Prepares the host's meta requests (their key and its code) before a game loads.
     */
    @Override
    public void setup() {
        AppInfoManager.init(mContext);
    }

    @Override
    protected HeliumApp createHeliumApp(ContextWrapper context, SurfaceMiniGameView gameView) {
        return new HeliumApp(context);
    }

    @Override
    protected SimpleMiniGame createGameInstance(String gameId, HeliumApp heliumApp, SurfaceMiniGameView gameView,
                                                JsContext jsRuntime, BallotLog tmgRuntime, HashMap<String, Object> gameConfig) {
        gameView.bindHeliumApp(heliumApp);
        SimpleMiniGame game = new SimpleMiniGame(gameId, heliumApp, jsRuntime, tmgRuntime);
        game.setMiniGameView(gameView);
        return game;
    }
}
