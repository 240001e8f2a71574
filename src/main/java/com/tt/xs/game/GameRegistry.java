/*
 * Keeps one process-wide map from a game id to its XSGameView; GameRuntime puts, looks up and
 * removes views in it by package name.
 */
package com.tt.xs.game;

import java.util.HashMap;

/**
 * 游戏注册
 */
public class GameRegistry {
    private final HashMap<String, XSGameView> games = new HashMap<>();

    private GameRegistry() {
    }

    public void putGame(String id, XSGameView gameView) {
        games.put(id, gameView);
    }

    public void removeGame(String id) {
        games.remove(id);
    }

    public XSGameView getGame(String id) {
        return games.get(id);
    }

    public static GameRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Interface fields are implicitly static final, so the single instance is built when
     * getInstance first reaches this holder.
     */
    private interface InstanceHolder {
        GameRegistry instance = new GameRegistry();
    }
}
