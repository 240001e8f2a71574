// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

/** The HTTP client the engine fetches play information through; the app hands in its own. */
public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject json, Error error);
    }

    public void startTask(String url, Map<String, String> headers, CompletionListener listener) {
        startTask(url, listener);
    }

    public abstract void startTask(String url, CompletionListener listener);

    public void cancel() {
    }
}
