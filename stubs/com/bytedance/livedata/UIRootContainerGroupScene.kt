// Stand-in for the logic-component library's root container scene (com.bytedance.livedata), outside code that can't
// be had: the group scene a UI root component puts in its activity; its view is the layout its arguments name
// (layoutId).
package com.bytedance.livedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.scene.group.GroupScene

class UIRootContainerGroupScene : GroupScene() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        inflater.inflate(m()!!.getInt("layoutId"), container, false)
}
