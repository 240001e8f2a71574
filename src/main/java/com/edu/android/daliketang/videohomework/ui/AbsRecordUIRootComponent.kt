package com.edu.android.daliketang.videohomework.ui

import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.UIRootComponent
import com.bytedance.objectcontainer.e
import com.edu.android.daliketang.exam.video_homework.R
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

    /** The record screen's scenes (the control and tool bar scenes) are kept out of the build; none is added yet. */
    override fun onRootSceneShown() {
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
