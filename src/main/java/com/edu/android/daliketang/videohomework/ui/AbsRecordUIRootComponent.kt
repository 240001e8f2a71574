package com.edu.android.daliketang.videohomework.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.UIRootComponent
import com.bytedance.objectcontainer.e
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.ui.control.RecordControlProgressComponent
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
     * The record control (its scene holds the record button, the recorded time and the segments' progress) goes into
     * the root scene and follows this component's lifecycle. The tool bar scene is kept out of the build.
     */
    override fun onRootSceneShown() {
        val control = RecordControlProgressComponent(p(), groupScene, R.id.record_control_container)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> control.dispatchCreate()
                Lifecycle.Event.ON_START -> control.dispatchStart()
                Lifecycle.Event.ON_RESUME -> control.dispatchResume()
                Lifecycle.Event.ON_PAUSE -> control.dispatchPause()
                Lifecycle.Event.ON_STOP -> control.dispatchStop()
                Lifecycle.Event.ON_DESTROY -> control.dispatchDestroy()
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
