package com.lanrotec.minigame.base;

import com.lanrotec.game.IGameMessageChannel;

/**
 * A loaded mini-game: its message channel and view, and its life (pause, resume, destroy).
 */
public interface IMiniGame {
    IGameMessageChannel getMessageChannel();

    void setMessageChannel(IGameMessageChannel messageChannel);

    void pause();

    void resume();

    void destroy();

    void setMiniGameView(IMiniGameView gameView);

    IMiniGameView getMiniGameView();
}
