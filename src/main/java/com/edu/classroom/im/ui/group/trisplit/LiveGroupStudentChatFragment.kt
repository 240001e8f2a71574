/*
 * Supplies the shared group-chat base with its layout, injected services, member and bubble views,
 * and a view model shared with its tools bar. Each override or lifecycle method first calls
 * PatchProxy.proxy with changeQuickRedirect and, when the returned object reports isSupported,
 * returns or skips using that instead of running its own body. The injected fields are filled in
 * onAttach, so the service getters and the lazy view model only work after attach. initView relies
 * on the view already existing, because the tools bar lookup dereferences it with a non-null
 * assertion.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.MicFsmManager
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.group.GroupMemberView
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.info.LiveGroupStudentChatInjector
import com.edu.classroom.im.ui.group.view.GroupChatBubbleContainer
import com.edu.classroom.im.ui.group.view.GroupChatToolsBar
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.texture_manager.VideoTextureManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import kotlinx.android.synthetic.main.classroom_group_live_im_student_chat_fragment.*

/**
 * Student group chat screen of a live classroom, showing the student and two group members.
 */
class LiveGroupStudentChatFragment : BaseGroupStudentChatFragment() {

    // Filled by the injector in onAttach and returned by quizManager; reading it earlier throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var _quizManager: QuizService2

    @Inject
    lateinit var _micFsmManager: MicFsmManager

    @Inject
    lateinit var _videoTextureManager: VideoTextureManager

    override val quizManager: QuizService2
        get() {
            // Each number passed as the last argument is distinct per member and, with the
            // argument array, tells PatchProxy which call is being made; a supported result is
            // cast and returned in place of the injected field.
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32516)
            return if (result.isSupported) {
                result.result as QuizService2
            } else _quizManager
        }

    override val micFsmManager: MicFsmManager
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32519)
            return if (result.isSupported) {
                result.result as MicFsmManager
            } else _micFsmManager
        }

    override val videoTextureManager: VideoTextureManager
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32522)
            return if (result.isSupported) {
                result.result as VideoTextureManager
            } else _videoTextureManager
        }

    // The view is searched again on every read rather than cached, so the result is null whenever
    // the fragment has no view, such as before onCreateView or after onDestroyView.
    override val mineInfoView: GroupMemberView?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32523)
            return if (result.isSupported) {
                result.result as GroupMemberView?
            } else view?.findViewById<GroupMemberView>(R.id.group_member_mine_container)
        }

    override val aInfoView: GroupMemberView?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32524)
            return if (result.isSupported) {
                result.result as GroupMemberView?
            } else view?.findViewById<GroupMemberView>(R.id.group_member_a_container)
        }

    override val bInfoView: GroupMemberView?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32525)
            return if (result.isSupported) {
                result.result as GroupMemberView?
            } else view?.findViewById<GroupMemberView>(R.id.group_member_b_container)
        }

    // Same lookup pattern as the member views, against the teacher bubble container id.
    override val teacherBubbleContainer: GroupChatBubbleContainer?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32526)
            return if (result.isSupported) {
                result.result as GroupChatBubbleContainer?
            } else view?.findViewById<GroupChatBubbleContainer>(R.id.group_member_teacher_bubble_container)
        }

    override val mineBubbleContainer: GroupChatBubbleContainer?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32527)
            return if (result.isSupported) {
                result.result as GroupChatBubbleContainer?
            } else view?.findViewById<GroupChatBubbleContainer>(R.id.group_member_mine_bubble_container)
        }

    override val memberABubbleContainer: GroupChatBubbleContainer?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32528)
            return if (result.isSupported) {
                result.result as GroupChatBubbleContainer?
            } else view?.findViewById<GroupChatBubbleContainer>(R.id.group_member_a_bubble_container)
        }

    override val memberBBubbleContainer: GroupChatBubbleContainer?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32529)
            return if (result.isSupported) {
                result.result as GroupChatBubbleContainer?
            } else view?.findViewById<GroupChatBubbleContainer>(R.id.group_member_b_bubble_container)
        }

    // Must be injected before viewModelLazy is first evaluated, which is why injection sits in
    // onAttach.
    @Inject
    lateinit var modelFactory: ViewModelFactory<HalfGroupStudentChatViewModel>

    // Evaluated once on first read of viewModel; ViewModelProviders scopes the instance to this
    // fragment, so later gets from the same store return that same object.
    private val viewModelLazy by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32540)
        if (result.isSupported) {
            return@lazy result.result as HalfGroupStudentChatViewModel
        } else {

            ViewModelProviders.of(
                this@LiveGroupStudentChatFragment,
                modelFactory
            ).get(HalfGroupStudentChatViewModel::class.java)
        }
    }

    // Computed once and then kept; the non-null assertion throws if the first read happens while
    // the fragment has no view.
    private val toolsBarLazy by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32539)
        if (result.isSupported) {
            return@lazy result.result as GroupChatToolsBar
        } else {

            view!!.findViewById<GroupChatToolsBar>(R.id.group_tools_bar)
        }
    }

    // Layout the base class inflates; every id looked up in this file must exist in it.
    override val layoutId: Int
        get() = R.layout.classroom_group_live_im_student_chat_fragment

    // When PatchProxy handles the call, both super.onAttach and injection are skipped, leaving the
    // lateinit fields unset.
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context), this, changeQuickRedirect, false, 32532
            ).isSupported
        ) {
            return
        }
        super.onAttach(context)
        // Runs after super.onAttach so the component can be found from the attached fragment; it
        // fills every field marked Inject.
        ComponentFinder.findComponent(LiveGroupStudentChatInjector::class.java, this)
            .inject(this)
    }

    override fun initView() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 32533
            ).isSupported
        ) {
            return
        }
        super.initView()
        // Reading toolsbar here triggers the lazy lookup, and reading viewModel creates the view
        // model, so the tools bar shares the fragment's instance.
        toolsbar.viewModel = viewModel
    }

    override fun setGroupTitle(groupName: String) {
        if (PatchProxy.proxy(
                arrayOf(groupName),
                this,
                changeQuickRedirect,
                false,
                32534
            ).isSupported
        ) {
            return
        }
        // group_title_tv comes from the synthetic import of the fragment layout and resolves
        // against the current view.
        group_title_tv.text = groupName
    }

    override fun setGroupWinCount(winnerCnt: Int) {
        // The condition is negated, so the body runs only when PatchProxy does not handle the
        // call, matching the early returns elsewhere.
        if (!PatchProxy.proxy(
                arrayOf(winnerCnt),
                this,
                changeQuickRedirect,
                false,
                32535
            ).isSupported
        ) {
            // Counts of 99 and more are shown as 99
            group_win_count_tv.text =
                winnerCnt.takeIf { it < 99 }?.toString() ?: "99"
        }
    }

    // Base-class accessor; falls back to the lazily created instance, so the first read performs
    // the ViewModelProviders lookup.
    override val viewModel: HalfGroupStudentChatViewModel
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32530)
            return if (result.isSupported) {
                result.result as HalfGroupStudentChatViewModel
            } else viewModelLazy
        }

    // Private accessor over toolsBarLazy, keeping the same PatchProxy check as the overrides.
    private val toolsbar: GroupChatToolsBar
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32531)
            return if (result.isSupported) {
                result.result as GroupChatToolsBar
            } else toolsBarLazy
        }

    // Adds nothing beyond the PatchProxy check; when that check is supported, super.onDestroyView
    // is not called.
    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 32538
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * JvmField exposes this as a static field that every PatchProxy call in the class reads;
         * it stays null unless assigned elsewhere.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
