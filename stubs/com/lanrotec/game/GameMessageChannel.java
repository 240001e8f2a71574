// Stand-in for the Helium engine's message channel (com.lanrotec.game.GameMessageChannel) between a game's JS
// context and the app. No script runs here: what the app posts is kept in order (postedMessages), and
// receiveFromGame plays the game's side, handing a message to the app's handlers on the engine's handler thread;
// of() finds the channel of a game's script context.
package com.lanrotec.game;

import android.os.Handler;

import com.lanrotec.jsbinding.JsContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GameMessageChannel implements IGameMessageChannel {
    private static final Map<JsContext, GameMessageChannel> channels =
            Collections.synchronizedMap(new WeakHashMap<JsContext, GameMessageChannel>());
    private final JsContext jsContext;
    private final Handler handler;
    private final List<IGameMessageHandler> handlers = new CopyOnWriteArrayList<>();
    public final List<JSONObject> postedMessages = new CopyOnWriteArrayList<>();

    public GameMessageChannel(JsContext jsContext, Handler handler) {
        this.jsContext = jsContext;
        this.handler = handler;
        if (jsContext != null) {
            channels.put(jsContext, this);
        }
    }

    /** The channel of a game's script context, the one its game's side sends through. */
    public static GameMessageChannel of(JsContext jsContext) {
        return channels.get(jsContext);
    }

    @Override
    public void postMessage(int eventId, JSONObject data, IGameMessageCallback callback) {
        postedMessages.add(data);
    }

    @Override
    public void addGameMessageHandler(IGameMessageHandler gameMessageHandler) {
        handlers.add(gameMessageHandler);
    }

    @Override
    public void removeGameMessageHandler(IGameMessageHandler gameMessageHandler) {
        handlers.remove(gameMessageHandler);
    }

    public void receiveFromGame(final int eventId, final JSONObject params, final IGameMessageCallback callback) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (IGameMessageHandler gameMessageHandler : handlers) {
                    gameMessageHandler.onGameMessage(eventId, params, callback);
                }
            }
        };
        if (handler != null) {
            handler.post(dispatch);
        } else {
            dispatch.run();
        }
    }
}
