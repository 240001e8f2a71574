/*
 * Supplies the shared group-chat base fragment with its injected services and with member and
 * bubble views from the half-screen layout, and wires the emoji, ASR and input tool buttons.
 * Dagger injection in onAttach must run before anything reads the lateinit fields or the lazy
 * viewModel. initView runs the base setup and then bindingToolBar. That method subscribes each
 * button to a per-tool state stream from the view model, and every new state replaces the button's
 * opacity and click handler.
 */
package com.edu.classroom.im.ui.group.half

import android.Manifest
import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.MicFsmManager
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.settings.CommentConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.ui.group.GroupMemberView
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.info.HalfGroupStudentChatInjector
import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.group.trisplit.BaseGroupStudentChatFragment
import com.edu.classroom.im.ui.group.view.GroupChatBubbleContainer
import com.edu.classroom.im.ui.group.view.HalfGroupToolButton
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.texture_manager.VideoTextureManager
import kotlinx.android.synthetic.main.half_group_live_student_chat_fragment.*
import javax.inject.Inject

class HalfGroupStudentChatFragment : BaseGroupStudentChatFragment() {
    /**
     * Only the lazy viewModel reads this, so it is filled by injection in onAttach before first
     * use.
     */
    @Inject
    lateinit var modelFactory: ViewModelFactory<HalfGroupStudentChatViewModel>
    /**
     * Returns the lateinit _quizManager, so reading it before onAttach injection throws
     * UninitializedPropertyAccessException.
     */
    override val quizManager: QuizService2
        get() {
        return _quizManager
    }

    @Inject
    lateinit var _micFsmManager: MicFsmManager

    override val micFsmManager: MicFsmManager
        get() {
        return _micFsmManager
    }

    @Inject
    lateinit var _quizManager: QuizService2

    @Inject
    lateinit var _videoTextureManager: VideoTextureManager

    override val videoTextureManager: VideoTextureManager
        get() {
        return _videoTextureManager
    }

    /**
     * Each call runs a fresh findViewById on the root view, so this and the other view getters
     * below return null before the view is created or after it is destroyed.
     */
    override val mineInfoView: GroupMemberView?
        get() {
        return view?.findViewById(R.id.half_group_member_mine_info)
    }

    override val aInfoView: GroupMemberView?
        get() {
        return view?.findViewById(R.id.half_group_member_a_info)
    }

    override val bInfoView: GroupMemberView?
        get() {
        return view?.findViewById(R.id.half_group_member_b_info)
    }

    override val teacherBubbleContainer: GroupChatBubbleContainer?
        get() {
        return view?.findViewById(R.id.half_group_teacher_bubble)
    }

    override val mineBubbleContainer: GroupChatBubbleContainer?
        get() {
        return view?.findViewById(R.id.half_group_member_mine_bubble_container)
    }

    override val memberABubbleContainer: GroupChatBubbleContainer?
        get() {
        return view?.findViewById(R.id.half_group_member_a_bubble)
    }

    override val memberBBubbleContainer: GroupChatBubbleContainer?
        get() {
        return view?.findViewById(R.id.half_group_member_b_bubble)
    }
    /**
     * When the settings give no class IM settings, a default CommentConfig is used, so the flag
     * falls back to that class's default value.
     */
    private fun getAsrEnable():Boolean{
        return (CoreSettingsManager.getSettings().classImSettings() ?: CommentConfig()).asrEnable
    }
    /**
     * The lazy view!! means first access must happen while the view exists; bindingToolBar, called
     * from initView, is that first access for all three buttons.
     */
    internal val asrBtn by lazy { view!!.findViewById<HalfGroupToolButton>(R.id.half_group_asr) }

    private val emojiBtn by lazy { view!!.findViewById<HalfGroupToolButton>(R.id.half_group_emoji) }
    private val inputBtn by lazy { view!!.findViewById<HalfGroupToolButton>(R.id.half_group_input) }

    override val layoutId: Int
        get() {
        return R.layout.half_group_live_student_chat_fragment
    }

    /**
     * Built through the injected factory and scoped to this fragment, so repeated reads return the
     * same instance.
     */
    override val viewModel: HalfGroupStudentChatViewModel  by lazy {
        ViewModelProviders.of(this,modelFactory)[HalfGroupStudentChatViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentFinder.findComponent(HalfGroupStudentChatInjector::class.java, this).inject(this)
    }

    override fun initView() {
        super.initView()
        bindingToolBar()

    }
    private fun bindingToolBar(){
        emojiBtn.setIconRes(R.drawable.group_emoji_icon_2)
        asrBtn.setIconRes(R.drawable.group_asr_icon)
        inputBtn.setIconRes(R.drawable.half_group_input)

        // Only visibility depends on the setting; the ASR state observer below is still registered
        // when the button is hidden.
        asrBtn.visibility = if (getAsrEnable()) View.VISIBLE else View.GONE

        // Observing with viewLifecycleOwner ties the subscription to the view, not the fragment.
        // On ClearEffect the button is fully opaque and a click calls isToolEnabled and reports
        // the toggle. On ReasonEffect it is dimmed to half opacity and a click only reports. Any
        // other state leaves the button as it was.
        viewModel.getToolState(GroupTool.EMOJI).observe(viewLifecycleOwner, Observer {
            when (it) {
                GroupStateModel.GroupEffect.ClearEffect -> {
                    emojiBtn.alpha = 1F
                    // setOnClickListener replaces the earlier listener, so only the latest state's
                    // behaviour is active.
                    emojiBtn.setOnClickListener {
                        viewModel.isToolEnabled(GroupTool.EMOJI)
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, true)
                    }
                }
                is GroupStateModel.GroupEffect.ReasonEffect -> {
                    emojiBtn.alpha = 0.5F
                    emojiBtn.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, false)
                    }
                }
                else -> Unit

            }
        })
        viewModel.getToolState(GroupTool.ASR).observe(viewLifecycleOwner, Observer {
            when (it) {
                GroupStateModel.GroupEffect.ClearEffect -> {
                    asrBtn.alpha = 1F
                    asrBtn.setOnClickListener {
                        // isToolEnabled runs only once RECORD_AUDIO is granted; a denial shows a
                        // toast instead.
                        tryGetPermission(doAfterGranted = {
                            viewModel.isToolEnabled(GroupTool.ASR)
                        }, doAfterDenied = {
                            UiConfig.getInstance().toast.showToast(context!!, "语音转文字功能需要录音权限")
                        })
                        // This runs right after the permission request starts, before the user
                        // answers, so the report does not depend on the outcome.
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.ASR, true)
                    }
                }
                is GroupStateModel.GroupEffect.ReasonEffect -> {
                    asrBtn.alpha = 0.5F
                    asrBtn.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.ASR, true)
                    }
                }
                else -> Unit
            }
        })
        viewModel.getToolState(GroupTool.INPUT).observe(viewLifecycleOwner, Observer {
            when (it) {
                GroupStateModel.GroupEffect.ClearEffect -> {
                    inputBtn.alpha = 1F
                    inputBtn.setOnClickListener {
                        viewModel.isToolEnabled(GroupTool.INPUT)
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, true)
                    }
                }
                is GroupStateModel.GroupEffect.ReasonEffect -> {
                    inputBtn.alpha = 0.5F
                    inputBtn.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, true)
                    }
                }
                else -> Unit
            }
        })
    }
    /**
     * The synthetic property looks up the view, so this must only be called while the view exists.
     */
    override fun setGroupTitle(groupName: String) {
        half_group_title_tv.text = groupName
    }

    /**
     * Example: 42 passes takeIf and shows "42"; 150 fails it, takeIf yields null, and the elvis
     * gives 99.
     */
    override fun setGroupWinCount(winnerCnt: Int) {
        // counts of 99 and above are shown as 99
        half_group_win_count_tv.text = (winnerCnt.takeIf { it < 99 }
                ?: 99).toString()
    }

    /**
     * Checks all permissions at once; if every one is already granted, doAfterGranted runs at once
     * on the caller's thread with no request. Needs an attached fragment because of context!!.
     */
    private fun tryGetPermission(permissions: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO),
                                 doAfterGranted: () -> Unit,
                                 doAfterDenied: () -> Unit) {

        return if (PermissionManager.getInstance().areAllPermissionsGranted(context!!, permissions)) {
            doAfterGranted()
        } else {
            // PermissionManager shows the system request and reports the result through the
            // callback object below.
            PermissionManager.getInstance().requestPermissions(this, permissions, object : PermissionRequester2() {
                // Runs only after every requested permission is granted, so the ASR tool is never
                // enabled without recording access.
                override fun onAllPermissionsReady() {
                    doAfterGranted()
                }

                // Each denial callback runs doAfterDenied; with the default single permission,
                // that means one toast per denied request.
                override fun onPermissionDenied(permission: String?) {
                    doAfterDenied()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
