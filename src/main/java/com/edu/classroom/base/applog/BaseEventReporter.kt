/*
 * Forwards to EventTracker only the events in the subclass's whitelist, adding platform, SDK
 * version and room id parameters first.
 */
package com.edu.classroom.base.applog

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.ss.android.common.event.EventTracker

abstract class BaseEventReporter : EventSink {
    abstract val eventWhitelist: List<String>

    override fun onEvent(event: String, bundle: Bundle?) {
        if (eventWhitelist.contains(event)) {
            (bundle ?: Bundle()).apply {
                putString("_param_class_platform", "class")
                putString("sdk_version", "0.0.1")
                // room_id comes from the config's appName; when bundle is null, a fresh Bundle
                // carries just these three keys.
                putString("room_id", ClassroomConfig2.get().appName)
            }.also {
                EventTracker.onEvent(event, it)
            }
        }
    }
}
