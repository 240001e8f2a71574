/*
 * Logic component that puts a filter indicator scene into a group scene and refreshes it on each
 * filter switch. When created, it passes the scene to groupScene and observes the switch event of
 * the FilterPanel taken from the container. The panel is fetched at construction, so it must be in
 * the container before this component is built. Each event sends the previous and current filter,
 * their category names and a direction flag to the scene.
 */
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
open class FilterIndicatorLogicComponent(
    private val groupScene: GroupScene,
    private val objectContainer: Container2
) : LogicComponent<LogicScope>(), FilterPreviewCallback, ContainerProvider {

    /**
     * By default the component is its own scope; a subclass can override asFilterHost to supply
     * another.
     */
    override val scope: LogicScope
        get() = asFilterHost()

    override val container: Container2
        get() = objectContainer

    /**
     * Lazy, so an overriding createScene in a subclass runs on first use in dispatchCreate rather
     * than during construction.
     */
    private val scene: FilterIndicatorScene by lazy { createScene() }

    /**
     * Never reassigned in this class, so 0 is the value passed to groupScene.a.
     */
    private var index: Int = 0

    /**
     * Fetched eagerly with a null second argument when the component is constructed.
     */
    private val labelProvider: FilterPanel = objectContainer.get(FilterPanel::class.java, null)

    open fun createScene(): FilterIndicatorScene = FilterIndicatorScene()

    open fun asFilterHost(): FilterPreviewCallback = this

    /**
     * Adds the indicator scene to groupScene at index and shows it on each filter switch of the
     * FilterPanel that the container holds.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()

        groupScene.a(index, scene, "FilterSwipeIndicatorScene")

        // The observer is bound to this component as lifecycle owner; a null prev or cur gives
        // null bean and category for that side.
        labelProvider.switchEvent.observe(this, Observer<FilterSwitchEvent> {
            // Only SwitchDirection.RIGHT_TO_LEFT maps to true; every other direction maps to
            // false.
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
