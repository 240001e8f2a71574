package com.edu.android.common.widget

import android.net.Uri
import com.edu.android.common.config.ServerConfig
import com.ss.ttvideoengine.DataSource

/**
 * Where the video engine and the preloader fetch the play information of one video: the API host's play-info path,
 * with the engine's parameters, this video's id and the API version.
 */
class VideoDataSource(private val videoId: String?) : DataSource {

    override fun apiForFetcher(params: Map<String, String>?, apiVersion: Int): String? {
        val builder = Uri.parse(ServerConfig.getApiBaseUrl() + PLAY_INFO_PATH).buildUpon()
        params?.forEach { (key, value) ->
            if (key != "video_id") builder.appendQueryParameter(key, value)
        }
        builder.appendQueryParameter("video_id", videoId ?: params?.get("video_id"))
        builder.appendQueryParameter("api_version", apiVersion.toString())
        return builder.build().toString()
    }

    companion object {
        private const val PLAY_INFO_PATH = "/ev/video/v1/play_info/"
    }
}
