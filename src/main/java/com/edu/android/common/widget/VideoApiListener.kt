/*
 * Supplies the video preloader with the API request string for a video id, building it through
 * VideoDataSource, while the authentication and URL-info callbacks do nothing.
 */
package com.edu.android.common.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.ttvideoengine.PreloaderVidItemListener
import com.ss.ttvideoengine.model.VideoInfo

object VideoApiListener : PreloaderVidItemListener {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    override fun authString(videoId: String?, apiVersion: Int): String {
        return ""
    }


    override fun apiString(param: Map<String, String>, videoId: String, apiVersion: Int): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(param, videoId, apiVersion),
            this, changeQuickRedirect, false, 2334
        )
        if (result.isSupported) {
            return result.result as String
        } else {
            // A new VideoDataSource is built for every request, so nothing is kept between video
            // ids; apiForFetcher receives the preloader's parameters and version unchanged.
            val videoDataSource = VideoDataSource(videoId)
            return videoDataSource.apiForFetcher(param, apiVersion)!!
        }
    }

    override fun onUsingUrlInfos(urlInfos: MutableList<VideoInfo>?) {
    }
}
