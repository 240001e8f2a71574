/*
 * Owns a VideoPlayView and turns its controller on or off as the network type changes. The
 * listener is registered with NetworkMonitor when the object is built. release removes the
 * listener and also releases the view.
 */
package com.edu.android.daliketang.course.utils

import android.content.Context
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.daliketang.videoplayer.control.smallvideo.VideoPlayView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
   * 根据网络状态
   * 控制普通视频播放器的显示控制器的状态
   */
class NetworkAwareVideoPlayer(context: Context) {
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }

  private var videoPlayView: VideoPlayView = VideoPlayView(context)

  /**
   * The listener is declared before the init block, so it already exists when init registers it.
   */
  private val networkListener: NetworkMonitor.NetworkListener = object : NetworkMonitor.NetworkListener {
    override fun onNetworkChanged(isAvaiable: Boolean, networkType: NetworkUtils.NetworkType) {
      if (PatchProxy.proxy(arrayOf(if (isAvaiable) 1.toByte() else 0.toByte(), networkType),
          this,
          quickRedirect,
          false,
          5488
        ).isSupported
      ) {
        return
      }
      // An available non-Wi-Fi network disables the controller and Wi-Fi enables it. With no
      // network neither branch runs, so the controller keeps its last state. The isAvaiable flag
      // only goes to PatchProxy.
      if (networkType.isAvailable && !networkType.isWifi) {
        videoPlayView.setControllerEnabled(false)
      } else if (networkType.isAvailable && networkType.isWifi) {
        videoPlayView.setControllerEnabled(true)
      }
    }
  }

  init {
    NetworkMonitor.addListener(networkListener)
  }

  fun getVideoPlayView(): VideoPlayView {
    return videoPlayView
  }

  fun release() {
    val patchRedirect = PatchProxy.proxy(
      arrayOfNulls(0), this, quickRedirect, false, 5487
    )
    if (patchRedirect.isSupported) {
      return
    }
    NetworkMonitor.removeListener(networkListener)
    videoPlayView.release()
  }


}
