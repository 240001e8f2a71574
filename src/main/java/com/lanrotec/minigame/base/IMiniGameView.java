package com.lanrotec.minigame.base;

/**
 * A view a mini-game draws into; clean() unbinds it from the engine.
 */
public interface IMiniGameView {
    void clean();

    /** Told when a game's view is shown or hidden. */
    interface IMiniGameVisibilityListener {
        void onShow(IMiniGameView view);

        void onHide(IMiniGameView view);
    }
}
