/*
 * Receives preload item callbacks from the video engine preloader and writes each item's key and
 * video id to the debug log.
 */
package com.edu.android.daliketang.videohomework

import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo

object PreloadItemLogger: IPreLoaderItemCallBackListener {
    override fun preloadItemInfo(info: PreLoaderItemCallBackInfo) {
        Logger.d("xqdebug succ:2 it.info is ${info.key}  it.videoid is ${info.preloadDataInfo?.mVideoId}")
    }
}
