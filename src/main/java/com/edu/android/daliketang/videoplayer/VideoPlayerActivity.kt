/*
 * Hosts the video player screen: it sets a light status bar, inflates its layout in onPrepare
 * rather than onCreate, and returns false from shouldLoadData.
 */
package com.edu.android.daliketang.videoplayer

import android.os.Bundle
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity

@RouteUri
class VideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar(true)
    }

    override fun onPrepare() {
        super.onPrepare()
        setContentView(R.layout.video_player_activity)
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return false
    }

    // super.onStop() is not called here; it is reached separately through onStopBase()
    override fun onStop() {
        VideoPlayerActivityHook.dispatchPreDraw(this)
    }

    /**
     * Exposes the base onStop, which the override skips, to code outside this class.
     */
    fun onStopBase(){
        super.onStop()
    }
}
