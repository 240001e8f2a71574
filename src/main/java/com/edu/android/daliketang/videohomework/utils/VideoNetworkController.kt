/*
 * Turns the play view's controls on or off when connectivity changes: off on an available
 * non-Wi-Fi network, on when Wi-Fi is available.
 */
package com.edu.android.daliketang.videohomework.utils

import android.content.Context
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.daliketang.videohomework.widget.VideoFeedPlayView

class VideoNetworkController(context: Context, val playView: VideoFeedPlayView) {

    private val networkListener = object: NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(connected: Boolean, networkType: NetworkUtils.NetworkType) {
            // When no network is available, neither branch runs, so the controls keep their last
            // state.
            if (networkType.isAvailable && !networkType.isWifi) {
                playView.setControllerEnabled(false)
            } else if (networkType.isAvailable && networkType.isWifi) {
                playView.setControllerEnabled(true)
            }
        }
    }

    init {
        NetworkMonitor.addListener(networkListener)
    }

}
