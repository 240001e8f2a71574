/*
 * Reports video engine events: on each onEvent it pops the queued events from VideoEventManager,
 * debug-logs each JSON event and passes it to AppLog.a under the name "video_playq".
 */
package com.edu.android.daliketang.videoplayer

import com.bytedance.common.utility.Logger
import com.edu.android.common.app.BaseApplication
import com.ss.android.common.applog.AppLog
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager

class VideoEventLogger : VideoEventListener{
    override fun onEventV2(monitor_name: String?) {
    }

    override fun onEvent() {
        val popAllEvents = VideoEventManager.instance.popAllEvents()
        // A null or empty batch returns early, so nothing is logged or sent.
        if(popAllEvents == null || popAllEvents.length() == 0)
            return
        val length = popAllEvents!!.length()
        for(i in 0 until length){
            // Each entry is read in its own try, so an unreadable entry has its stack trace
            // printed and is skipped while the remaining entries are still sent.
            try {
                val videoEvent = popAllEvents!!.getJSONObject(i)
                Logger.d("VideoEvent", "video event = $videoEvent")
                if (videoEvent != null) {
                   AppLog.a(BaseApplication.getInstance(), "video_playq", videoEvent)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }
}
