package com.tt.xs.option.callback;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * Where a game's API call comes from and its answer goes: the game's context, and the JS side's
 * callback that takes the answer under the call's id.
 */
public interface ApiHandlerCallback {
    MiniAppContext getMiniAppContext();

    void callback(int callbackId, String result);
}
