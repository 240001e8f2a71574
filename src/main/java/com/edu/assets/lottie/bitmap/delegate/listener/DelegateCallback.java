/*
 * Receives each folder-lookup outcome together with a JSON object describing the asset.
 */
package com.edu.assets.lottie.bitmap.delegate.listener;

import org.json.JSONObject;

public interface DelegateCallback {

    void onStateChanged(State state, JSONObject data);
}
