// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine;

import java.util.Map;

/** Gives the URL from which the engine fetches the play information of a video id. */
public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
