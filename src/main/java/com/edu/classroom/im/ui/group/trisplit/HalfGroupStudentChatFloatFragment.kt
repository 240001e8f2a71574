/*
 * Half-screen variant of the floating group chat fragment, built like the tri-split one but with
 * its own injector and layout ids. It uses ASR pivot X 0.5 and camera tips pivot Y 0.55 where the
 * tri-split one uses 0.25 and 0.65.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.content.Context
import android.os.Bundle
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatFloatInjector
import javax.inject.Inject

class HalfGroupStudentChatFloatFragment : BaseGroupStudentChatFloatFragment() {

    @Inject
    lateinit var _viewModelFactory: ViewModelFactory<HalfGroupStudentChatViewModel>

    override fun getViewModelFactory(): ViewModelFactory<HalfGroupStudentChatViewModel> = _viewModelFactory

    private fun getInjector(): HalfGroupStudentChatFloatInjector {
        return ComponentFinder.findComponent(
            HalfGroupStudentChatFloatInjector::class.java,
            this
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Assigned before super.onViewCreated so the base setup sees these pivots, not defaults.
        asrView.anchorPivotX = 0.5f
        cameraTipsView.anchorPivotY = 0.55f
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        // The factory must be injected before super.onAttach, since the lateinit field throws if
        // read unassigned.
        getInjector()
            .inject(this)
        super.onAttach(context)
    }

    override val emojiBtnId: Int get() = R.id.half_group_emoji

    override val ASRBtnId: Int get() = R.id.half_group_asr

    override val groupMemberInfoContainerId: Int get() = R.id.half_group_member_container
}
