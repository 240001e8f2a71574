// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;
import java.util.List;
import java.util.Map;

public interface PreloaderVidItemListener {
    String apiString(Map<String, String> param, String videoId, int apiVersion);
    String authString(String videoId, int apiVersion);
    void onUsingUrlInfos(List<VideoInfo> urlInfos);
}
