// Stand-in for the recorder tools SDK's filter swipe component (com.bytedance.creativex.recorder.filter.swipe),
// outside code that can't be had: it hands out the filter swipe API; no swipe switches a filter here. Called members
// only.
package com.bytedance.creativex.recorder.filter.swipe

import com.bytedance.creativex.recorder.filter.api.g
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e

open class FilterSwipeLogicComponent(private val container: e) : LogicComponent<g>(), g {
    override val scope: g
        get() = this
}
