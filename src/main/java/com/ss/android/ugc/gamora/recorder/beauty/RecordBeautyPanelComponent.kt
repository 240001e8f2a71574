package com.ss.android.ugc.gamora.recorder.beauty

import com.bytedance.als.Dependencies
import com.bytedance.als.LogicComponent
import com.bytedance.creativex.recorder.gesture.b
import com.bytedance.objectcontainer.e
import com.bytedance.scene.group.GroupScene

@Dependencies
open class RecordBeautyPanelComponent(private val parent: GroupScene, val diContainer: e) :
    LogicComponent(), RecordBeautyPanelApi {
    /**
     * Resolved eagerly, so diContainer must already provide b when this component is constructed.
     */
    private val gestureDetector: b = diContainer.a(b::class.java, null)
    /**
     * Built on first access through createBeautyScene, which subclasses may override.
     */
    private val beautyScene: RecordBeautyScene by lazy { createBeautyScene(diContainer) }

    override fun a(): RecordBeautyPanelApi {
        return this
    }

    protected open fun createBeautyScene(objectContainer: e): RecordBeautyScene {
        return RecordBeautyScene(objectContainer)
    }
}
