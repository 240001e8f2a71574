/*
 * Logic component that serves as its own BeautyController scope and exposes the injected
 * container. It reads a gesture component from that container and builds its beauty scene on
 * demand.
 */
package com.bytedance.creativex.recorder.beauty

import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.creativex.recorder.beauty.api.BeautyController
import com.bytedance.creativex.recorder.gesture.api.GestureApiComponent
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.objectcontainer.d
import com.bytedance.scene.group.GroupScene
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Dependencies
open class RecordBeautyPanelComponent(
	private val parent: GroupScene,
  diContainer: Container2
): LogicComponent<BeautyController>(), BeautyController, ContainerProvider {

	/**
	 * Must stay declared above the gesture delegate, which reads container while the object is
	 * being constructed.
	 */
	override val container: Container2 = diContainer

	private val beautyApi: BeautyController = this
  override val scope: BeautyController
    get() = beautyApi

	// 从容器中取得手势组件的 provider，取值时若无 provider 则为 null
	private val gestureApiComponent: GestureApiComponent? by run<ReadOnlyProperty<Any, GestureApiComponent?>> {
		val gestureApiDelegate: d<GestureApiComponent>? =
			container.getProvider(GestureApiComponent::class.java, null)
		object : ReadOnlyProperty<Any, GestureApiComponent?> {
			override fun getValue(thisRef: Any, property: KProperty<*>): GestureApiComponent? {
				return gestureApiDelegate?.a()
			}
		}
	}

	/**
	 * Built on first access through the overridable factory, so a subclass can return another
	 * scene.
	 */
	private val _beautyScene by lazy { createBeautyScene(container) }

	protected open fun createBeautyScene(objectContainer: Container2): RecordBeautyScene {
		return RecordBeautyScene(objectContainer)
	}
}
