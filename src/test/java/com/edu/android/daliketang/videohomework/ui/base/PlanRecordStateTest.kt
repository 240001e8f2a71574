package com.edu.android.daliketang.videohomework.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bytedance.als.dsl.a_2
import com.bytedance.als.dsl.b
import com.bytedance.creativex.recorder.camera.api.StartRecordingCommandEvent
import com.bytedance.livedata.AlsLogicContainer
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.i
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordControlCoreComponent
import com.edu.android.exam.ExamPaperLoadTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Video homework, recording: the plan component, registered beside the camera and record control
 * components as the record screen registers its components, shows a recording as running when the record control
 * starts one on the recorder and as paused when it stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class PlanRecordStateTest {
    @After
    fun tearDown() = ExamPaperLoadTest.App.clearInstance()

    class Screen : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /** Binds a component and its API (the component's scope) in one logic container, as the record screen does. */
    @Suppress("UNCHECKED_CAST")
    private fun <C : LogicComponent<*>, A> AlsLogicContainer.register(type: Class<C>, api: Class<A>, make: (e) -> C) {
        containerBuilder.a(type, object : i<C>() { override fun a(container: e): C = make(container) })
        containerBuilder.a(api, object : i<A>() { override fun a(container: e): A = container.a(type).scope as A })
        componentClasses.add(type as Class<LogicComponent<*>>)
    }

    @Test
    fun aRecordingStartedAndStoppedOnTheRecorderShowsAsRunningThenPaused() {
        val screen = Screen()
        val builder = a_2(b.a(screen))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        builder.b().register(CameraLogicComponent::class.java, com.bytedance.creativex.recorder.camera.api.b::class.java) { CameraLogicComponent(context) }
        builder.b().register(RecordControlCoreComponent::class.java, com.bytedance.creativex.recorder.camera.api.j::class.java) { RecordControlCoreComponent(it) }
        builder.b().register(PlanCUIComponent::class.java, PlanComponentApi::class.java) { PlanCUIComponent(it) }
        builder.a()
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        val container = b.b(screen)!!
        val plan = container.a(PlanComponentApi::class.java)
        val control = container.a(RecordControlCoreComponent::class.java)
        val recorder = container.a(CameraLogicComponent::class.java).recorder
        assertEquals(true, plan.pauseLive.value)

        control.startRecording(StartRecordingCommandEvent(0))
        assertEquals(true, recorder.isRecording)
        assertEquals(false, plan.pauseLive.value)

        control.stopRecording()
        assertEquals(false, recorder.isRecording)
        assertEquals(1, recorder.segments.size)
        assertEquals(true, plan.pauseLive.value)

        // a stop with no recording running is refused by the recorder and changes nothing
        (plan as PlanCUIComponent).applyPause(false)
        control.stopRecording()
        assertEquals(false, plan.pauseLive.value)
    }
}
