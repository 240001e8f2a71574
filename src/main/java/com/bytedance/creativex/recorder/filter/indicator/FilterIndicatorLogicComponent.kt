package com.bytedance.creativex.recorder.filter.indicator

import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.Observer
import com.bytedance.creativex.recorder.filter.api.FilterPanel
import com.bytedance.creativex.recorder.filter.api.FilterPreviewCallback
import com.bytedance.creativex.recorder.filter.api.FilterSwitchEvent
import com.bytedance.creativex.recorder.filter.api.SwitchDirection
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.scene.group.GroupScene

@Dependencies
open class FilterIndicatorLogicComponent : LogicComponent<LogicScope>(), FilterPreviewCallback, ContainerProvider {

    override val scope: LogicScope
        get() = asFilterHost()

    override val container: Container2
        get() = objectContainer

    private val scene: FilterIndicatorScene by lazy { createScene() }

    private lateinit var groupScene: GroupScene

    private lateinit var objectContainer: Container2

    private var index: Int = 0

    private lateinit var labelProvider: FilterPanel

    open fun createScene(): FilterIndicatorScene = FilterIndicatorScene()

    open fun asFilterHost(): FilterPreviewCallback = this

    /**
     * Reads groupScene, index and labelProvider, which are lateinit and must be set before
     * creation or this throws.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()

        // The first use of the lazy scene here builds it through createScene(), so subclasses can
        // swap it.
        groupScene.a(index, scene, "FilterSwipeIndicatorScene")

        // The observer is bound to this component's lifecycle. Each event passes the previous and
        // current filter with their category names, and the flag is true only for RIGHT_TO_LEFT.
        labelProvider.switchEvent.observe(this, Observer<FilterSwitchEvent> {
            scene.showIndicator(
                    it.prev?.first,
                    FilterCategoryNames.getCategoryName(it.prev),
                    it.cur?.first,
                    FilterCategoryNames.getCategoryName(it.cur),
                    it.direction == SwitchDirection.RIGHT_TO_LEFT
            )
        })
    }
}
