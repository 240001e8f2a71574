/*
 * Tri-split variant of the floating group chat fragment. It injects its view-model factory from a
 * component found for this fragment and hands that factory to the base class. It also sets the
 * anchor pivots of two base views and supplies the layout ids for the emoji button, the ASR button
 * and the member container.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.content.Context
import android.os.Bundle
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.info.GroupStudentChatFloatInjector
import javax.inject.Inject

class GroupStudentChatFloatFragment : BaseGroupStudentChatFloatFragment() {

    @Inject
    lateinit var _viewModelFactory: ViewModelFactory<HalfGroupStudentChatViewModel>

    override fun getViewModelFactory(): ViewModelFactory<HalfGroupStudentChatViewModel> = _viewModelFactory

    private fun getInjector(): GroupStudentChatFloatInjector {
        return ComponentFinder.findComponent(
            GroupStudentChatFloatInjector::class.java,
            this
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Pivots are set before super.onViewCreated so they are already in place when the base
        // class's view setup runs.
        asrView.anchorPivotX = 0.25f
        cameraTipsView.anchorPivotY = 0.65f
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        // Injection precedes super.onAttach so the lateinit _viewModelFactory is assigned first;
        // reading it unassigned throws UninitializedPropertyAccessException.
        getInjector()
            .inject(this)
        super.onAttach(context)
    }

    override val emojiBtnId: Int get() = R.id.group_emoji_btn

    override val ASRBtnId: Int get() = R.id.group_asr_icon_img

    override val groupMemberInfoContainerId: Int get() = R.id.trisplit_group_member_container
}
