/*
 * A recorder logic component that serves as its own RecordBeautyPanelApi scope. Its beauty scene
 * is built lazily on first read through createBeautyScene, from the same diContainer passed to the
 * constructor. Subclasses can override that hook to supply a different RecordBeautyScene.
 */
package com.ss.android.ugc.gamora.recorder.beauty

import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.creativex.recorder.beauty.RecordBeautyScene
import com.bytedance.creativex.recorder.gesture.api.GestureApiComponent
import com.bytedance.objectcontainer.e
import com.bytedance.scene.group.GroupScene

@Dependencies
open class RecordBeautyPanelComponent(private val parent: GroupScene, val diContainer: e) :
    LogicComponent<RecordBeautyPanelApi>(), RecordBeautyPanelApi {
    /**
     * Resolved eagerly, so diContainer must already provide the gesture API when this component is constructed.
     */
    private val gestureDetector: GestureApiComponent = diContainer.a(GestureApiComponent::class.java, null)
    private val beautyScene: RecordBeautyScene by lazy { createBeautyScene(diContainer) }

    override val scope: RecordBeautyPanelApi
        get() = this

    /**
     * Open hook, called at most once, by the lazy beautyScene delegate, with diContainer as its
     * argument.
     */
    protected open fun createBeautyScene(objectContainer: e): RecordBeautyScene {
        return RecordBeautyScene(objectContainer)
    }
}
