/*
 * Builds two small components, a camera and a control, on the logic container library and
 * registers each with its API interface. It then drives a hand-made lifecycle owner to check how
 * they are made, looked up and told of lifecycle events. Each Component records a dispatch after
 * calling super, so its events list shows the order the container delivered them. The first test
 * registers through the builder and finishes it before any lookup. The second adds components
 * straight to the logic container at different lifecycle states.
 */
package com.edu.android.daliketang.videohomework.record

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.als.dsl.a_2
import com.bytedance.als.dsl.b
import com.bytedance.livedata.AlsLogicContainer
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.i
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Video homework, the recorder's logic components: the record screen registers each component and its API
 * in a logic container of its own, the builder makes them, they find each other's APIs through the screen's
 * container, and each follows the screen's lifecycle through AlsLogicContainer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecordLogicContainerTest {

    interface CameraApi : LogicScope
    interface ControlApi : LogicScope { val camera: CameraApi }

    /**
     * scope answers with the component itself, which also implements LogicScope.
     */
    open class Component : LogicComponent<LogicScope>(), LogicScope {
        val events = mutableListOf<String>()
        override val scope: LogicScope get() = this
        override fun dispatchCreate() { super.dispatchCreate(); events += "create" }
        override fun dispatchStart() { super.dispatchStart(); events += "start" }
        override fun dispatchResume() { super.dispatchResume(); events += "resume" }
        override fun dispatchPause() { super.dispatchPause(); events += "pause" }
        override fun dispatchStop() { super.dispatchStop(); events += "stop" }
        override fun dispatchDestroy() { super.dispatchDestroy(); events += "destroy" }
    }

    class Camera : Component(), CameraApi

    /**
     * Control is handed the container its factory receives. The first test expects its camera to
     * be the same Camera object the container made.
     */
    class Control(container: e) : Component(), ControlApi {
        private val cameraApi = container.b(CameraApi::class.java, null)
        override val camera: CameraApi get() = cameraApi.a()
    }

    /**
     * A bare LifecycleOwner whose registry the tests move by hand, starting from INITIALIZED.
     */
    class Screen : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /** Registers a component and its API in one logic container, as the record screen does. */
    @Suppress("UNCHECKED_CAST")
    private fun <C : Component, A> AlsLogicContainer.register(type: Class<C>, api: Class<A>, make: (e) -> C) {
        // Two factories per component. The first builds the component from the lambda, given the
        // container. The second answers the API type with the container's object for the component
        // type, cast unchecked to A.
        containerBuilder.a(type, object : i<C>() { override fun a(container: e): C = make(container) })
        containerBuilder.a(api, object : i<A>() { override fun a(container: e): A = container.a(type) as A })
        componentClasses.add(type as Class<LogicComponent<*>>)
    }

    @Test
    fun componentsAreMadeOnceFindEachOtherAndFollowTheScreen() {
        val screen = Screen()
        val builder = a_2(b.a(screen))
        // Control is registered before Camera, yet the assertions below expect its camera lookup
        // to resolve.
        builder.b().register(Control::class.java, ControlApi::class.java) { Control(it) }
        builder.b().register(Camera::class.java, CameraApi::class.java) { Camera() }
        builder.a()

        val container = b.b(screen)!!
        val camera = container.a(Camera::class.java)
        val control = container.a(Control::class.java)
        assertSame(camera, container.a(CameraApi::class.java))
        assertSame(camera, container.a(ControlApi::class.java).camera)
        // No events are expected before the registry leaves INITIALIZED.
        assertEquals(emptyList<String>(), camera.events)

        // Moving from INITIALIZED straight to ON_RESUME makes LifecycleRegistry pass through the
        // created and started states, hence three events.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(listOf("create", "start", "resume"), control.events)
        // From resumed, ON_DESTROY walks back down, adding pause, stop and destroy in that order.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertEquals(listOf("create", "start", "resume", "pause", "stop", "destroy"), camera.events)
    }

    @Test
    fun aLateComponentCatchesUpOnceAndNoneJoinsAfterTheScreenIsGone() {
        val screen = Screen()
        val logic = a_2(b.a(screen)).b()
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        // Added after the screen is resumed, this component is expected to catch up with create,
        // start and resume at once.
        val late = Camera()
        logic.addComponent(late)
        assertEquals(listOf("create", "start", "resume"), late.events)
        // Adding the same instance a second time is expected to throw IllegalArgumentException.
        val refused = runCatching { logic.addComponent(late) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, refused?.javaClass)

        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(listOf("create", "start", "resume", "pause", "stop"), late.events)
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Once the screen is destroyed, a newly added component is expected to receive no events
        // at all.
        val gone = Camera()
        logic.addComponent(gone)
        assertEquals(emptyList<String>(), gone.events)
    }
}
