// Stand-in for the Helium engine's message channel (com.lanrotec.game.IGameMessageChannel): messages between a
// running game's script and the app, each with an event id; the app's handlers receive the game's messages and
// answer through the callback.
package com.lanrotec.game;

import org.json.JSONObject;

public interface IGameMessageChannel {
    interface IGameMessageCallback {
        void onSuccess(int eventId, JSONObject result);

        void onError(int eventId, JSONObject result, Throwable error);
    }

    interface IGameMessageHandler {
        void onGameSetMessageHandler(boolean hasHandler);

        void onGameMessage(int eventId, JSONObject params, IGameMessageCallback callback);
    }

    void postMessage(int eventId, JSONObject data, IGameMessageCallback callback);

    void addGameMessageHandler(IGameMessageHandler handler);

    void removeGameMessageHandler(IGameMessageHandler handler);
}
