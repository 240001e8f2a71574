package com.edu.android.daliketang.videohomework.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.creativex.recorder.sticker.panel.RecordStickerPanelUiComponent
import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.UIRootComponent
import com.bytedance.livedata.LogicComponent
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.f
import com.bytedance.objectcontainer.i
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.ui.base.PlanCUIComponent
import com.edu.android.daliketang.videohomework.ui.base.PlanComponentApi
import com.edu.android.daliketang.videohomework.ui.control.RecordControlProgressComponent
import com.edu.android.daliketang.videohomework.ui.customtoolbar.CustomToolLogicComponent
import com.edu.android.daliketang.videohomework.ui.sticker.StickerPanelProvider
import com.edu.android.exam.api.UserExamination

/**
 * The record screen's UI root: its scene goes over the screen's content, above the camera
 * preview, when the component is created, and it keeps the screen's settings as values its
 * scenes follow.
 */
abstract class AbsRecordUIRootComponent(diContainer: e, protected val userExamination: UserExamination?) :
    UIRootComponent<RecordUIRootApi>(diContainer), RecordUIRootApi {

    override val scope: RecordUIRootApi
        get() = this

    override val layoutId: Int
        get() = R.layout.scene_record_root

    override val containerViewId: Int
        get() = android.R.id.content

    val endAfterRecording = BaseValue(false)

    val countdownEnabled = BaseValue(false)

    val previewSize = BaseValue(Pair(true, true))

    override fun dispatchCreate() {
        super.dispatchCreate()
        setupScene()
    }

    /**
     * The record control (its scene holds the record button, the recorded time and the segments' progress) and the
     * tool bar (quit, camera switch and the hint panel with the question's recording tips) go into the root scene and
     * follow this component's lifecycle. The tool bar follows the plan component, which publishes whether a
     * recording runs (the tool bar hides while it does): its container holds the plan's API over the screen's. The
     * sticker panel (its scene from the video homework's StickerPanelProvider) goes over them and shows while the
     * sticker API asks for it.
     */
    override fun onRootSceneShown() {
        val control = RecordControlProgressComponent(p(), groupScene, R.id.record_control_container)
        val plan = PlanCUIComponent(p())
        val planContainer = f(p()).apply {
            a(PlanComponentApi::class.java, object : i<PlanComponentApi>() {
                override fun a(container: e): PlanComponentApi = plan
            })
        }.a()
        val toolbar = CustomToolLogicComponent(groupScene, planContainer, R.id.toolbar, userExamination)
        val stickerPanel = RecordStickerPanelUiComponent(p(), groupScene, R.id.container_panel) {
            it.stickerPanelSceneFactory = StickerPanelProvider(p())
        }
        follow(control)
        follow(plan)
        follow(toolbar)
        follow(stickerPanel)
    }

    private fun follow(component: LogicComponent<*>) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> component.dispatchCreate()
                Lifecycle.Event.ON_START -> component.dispatchStart()
                Lifecycle.Event.ON_RESUME -> component.dispatchResume()
                Lifecycle.Event.ON_PAUSE -> component.dispatchPause()
                Lifecycle.Event.ON_STOP -> component.dispatchStop()
                Lifecycle.Event.ON_DESTROY -> component.dispatchDestroy()
                else -> {}
            }
        })
    }

    override fun updateEndAfterRecording(value: Boolean) {
        endAfterRecording.setValue(value)
    }

    override fun updateCountdownEnabled(value: Boolean) {
        countdownEnabled.setValue(value)
    }

    override fun updatePreviewSize(size: Pair<Boolean, Boolean>) {
        previewSize.setValue(size)
    }
}
