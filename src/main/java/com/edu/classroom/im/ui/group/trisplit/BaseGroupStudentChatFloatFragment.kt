/*
 * Hosts the floating pop views of the student group chat and keeps them in step with tool states
 * from HalfGroupStudentChatViewModel. These are the emoji panel, the ASR view, the camera tip and
 * the input dialog. onViewCreated ties each pop view to anchor and parent views found in the root
 * view, then observes the INPUT, ASR and EMOJI tool states and ends by asking the view model to
 * refresh them. Each tool that opens or closes sets or clears one bit of interceptBackgroundFlag,
 * and a clickable background stays visible while any bit is set. Each method with a body, and each
 * lazy view lookup, first offers its call to PatchProxy and returns the redirected result when
 * that is supported.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.group.PushState
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.group.view.CameraOpenTipsPopView
import com.edu.classroom.im.ui.group.view.GroupChatASRPopView
import com.edu.classroom.im.ui.group.view.GroupChatAsrView
import com.edu.classroom.im.ui.group.view.GroupChatEmojiItem
import com.edu.classroom.im.ui.group.view.GroupChatEmojiPopView
import com.edu.classroom.im.ui.group.view.GroupChatInputDialog
import com.edu.classroom.im.ui.group.view.GroupEmojiPanel
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import javax.inject.Named

abstract class BaseGroupStudentChatFloatFragment : Fragment() {

    /**
     * changeQuickRedirect is passed to every PatchProxy.proxy call in this class. The FLAG_*
     * values are distinct bits, so they can be combined in interceptBackgroundFlag.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val FLAG_EMOJI = 1
        const val FLAG_ASR = 2
        const val FLAG_INPUT = 4
    }

    /**
     * Set to true by the first checkRoomIdExists call. After that, the member-info observer
     * ignores all push states.
     */
    private var isCameraTipsShowed = false

    // Bit set of FLAG_* values for the pop views currently open
    private var interceptBackgroundFlag = 0

    /**
     * Assigned only inside checkRoomIdExists, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    @Named
    lateinit var roomId: String

    /**
     * Created in onViewCreated before the INPUT observer that shows and dismisses it is
     * registered.
     */
    private lateinit var inputDialog: GroupChatInputDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the redirect reports the call as supported, its result replaces the body. Otherwise
        // the layout is inflated without attaching it to container, as a Fragment must.
        val result = PatchProxy.proxy(
            arrayOf(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            32434
        )
        if (result.isSupported) {
            return result.result as View?
        }

        return inflater.inflate(R.layout.group_chat_float_fragmnet, container, false)
    }

    private fun initCameraTipsView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32435
            ).isSupported
        ) {
            return
        }

        // Anchor and parent are looked up from the root view, so they can lie outside this
        // fragment's own layout. view!! holds because this runs only from onViewCreated.
        cameraTipsView.let { tipsView ->
            tipsView.anchorView = view!!.rootView.findViewById(groupMemberInfoContainerId)
            tipsView.parentView = view!!.rootView.findViewById(R.id.group_chat_pop_parent_view)

            // Each notice sets the tip text but hides the tip, so the new text is seen only on a
            // later show().
            viewModel.getNoticeLiveData().observe(viewLifecycleOwner, Observer {
                cameraTipsView.setText(it.NoticeContent)
                cameraTipsView.hide()
            })
        }
        // Idle with the tip not yet handled: checkRoomIdExists returns true, and nothing happens,
        // when this room was recorded within the last day. Otherwise it hides the tip. Paused with
        // the tip not yet handled shows it. Because checkRoomIdExists sets isCameraTipsShowed,
        // neither branch runs after the first Idle event.
        viewModel.getMemberInfo(ClassroomConfig2.get().accountInfo.userId.invoke()).observe(viewLifecycleOwner) {
            if (it?.pushState == PushState.Idle && !isCameraTipsShowed) {
                if (checkRoomIdExists())
                    return@observe
                cameraTipsView.hide()
            } else if (it?.pushState == PushState.Active.Paused && !isCameraTipsShowed) {
                cameraTipsView.show()
            }
        }
    }

    // Returns true if the camera tip was already shown, or this room was already recorded
    private fun checkRoomIdExists(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32436
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The flag is set before any preference work, so the rest of this method runs at most once
        // per fragment instance, even when there is no context.
        if (isCameraTipsShowed)
            return true
        isCameraTipsShowed = true
        var ret = true
        // Without a context the room is treated as already recorded.
        context?.let { ctx ->
            sharedPreferences = ctx.getSharedPreferences("roomid_list", Context.MODE_PRIVATE)
        } ?: return true

        val curTime = System.currentTimeMillis()
        // ret becomes false only when roomId is absent, and the room is then stored with the
        // current time.
        if (!sharedPreferences.contains(roomId)) {
            ret = false
            sharedPreferences.edit().putLong(roomId, curTime).apply()
        }

        // Entries whose value is not a Long are skipped. Limit is 24*60*60*1000 = 86,400,000 ms:
        // an entry stored 25 hours ago gives 90,000,000 and is removed, while the room just
        // written has interval 0 and stays.
        sharedPreferences.all.forEach { (k, v) ->
            val time = v as? Long? ?: return@forEach
            val interval = curTime - time
            // 保存一天
            if (interval > 24 * 60 * 60 * 1000) {
                sharedPreferences.edit().remove(k).apply()
            }
        }

        return ret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                32437
            ).isSupported
        ) {
            return
        }
        // mainView is cast to GroupEmojiPanel, which throws ClassCastException if the layout holds
        // another type. Each emoji item is built from the first element of one listEntries() pair.
        emojiView.let { popView ->
            popView.anchorView = view.rootView.findViewById(emojiBtnId)
            popView.parentView = view.rootView.findViewById(R.id.group_chat_pop_parent_view)

            popView.mainView.viewModel = viewModel
            val emojiPanel = popView.mainView as GroupEmojiPanel
            emojiPanel.setEmojiItems(viewModel.listEntries().map { e -> GroupChatEmojiItem(e.first) })
        }

        asrView.let { popView ->
            popView.anchorView = view.rootView.findViewById(ASRBtnId)
            popView.parentView = view.rootView.findViewById(R.id.group_chat_pop_parent_view)

            // Recognised text is sent through the view model. Both the send and the dismiss
            // callbacks end by calling isToolEnabled(GroupTool.ASR).
            popView.mainView.onSend = { text ->
                viewModel.sendMessage(text)
                viewModel.isToolEnabled(GroupTool.ASR)
            }

            popView.mainView.onDismiss = {
                viewModel.isToolEnabled(GroupTool.ASR)
            }
            popView.mainView.asrEngine = viewModel.getAsrEngine()
        }

        // 摄像头提示
        initCameraTipsView()

        inputDialog = GroupChatInputDialog().also {
            it.viewModel = viewModel
            it.parent = this
        }

        // On LeaveEffect the dialog is shown only if no fragment tagged "input_dialog" is already
        // added, so it cannot be added twice. showNow commits synchronously. ReasonEffect and
        // JoinEffect dismiss it if added and clear its bit; any other state is ignored.
        viewModel.getToolState(GroupTool.INPUT).observe(viewLifecycleOwner) {
            if (it is GroupStateModel.GroupEffect.LeaveEffect) {
                val manager = childFragmentManager
                manager.findFragmentByTag("input_dialog").let { frag ->
                    if (frag == null || !frag.isAdded) {
                        inputDialog.showNow(manager, "input_dialog")
                        addInterceptFlag(FLAG_INPUT)
                    }
                }
            } else if (it is GroupStateModel.GroupEffect.ReasonEffect || it is GroupStateModel.GroupEffect.JoinEffect) {
                if (inputDialog.isAdded) {
                    inputDialog.dismiss()
                }
                removeInterceptFlag(FLAG_INPUT)
            }
        }

        // LeaveEffect hides the ASR view yet sets its bit, and ReasonEffect or JoinEffect show it
        // and clear the bit. The emoji observer below follows the same pairing.
        viewModel.getToolState(GroupTool.ASR).observe(viewLifecycleOwner) {
            if (it is GroupStateModel.GroupEffect.LeaveEffect) {
                asrView.hide()
                addInterceptFlag(FLAG_ASR)
            } else if (it is GroupStateModel.GroupEffect.ReasonEffect || it is GroupStateModel.GroupEffect.JoinEffect) {
                asrView.show()
                removeInterceptFlag(FLAG_ASR)
            }
        }

        viewModel.getToolState(GroupTool.EMOJI).observe(viewLifecycleOwner) {
            if (it is GroupStateModel.GroupEffect.LeaveEffect) {
                emojiView.hide()
                addInterceptFlag(FLAG_EMOJI)
            } else if (it is GroupStateModel.GroupEffect.ReasonEffect || it is GroupStateModel.GroupEffect.JoinEffect) {
                emojiView.show()
                removeInterceptFlag(FLAG_EMOJI)
            }
        }

        // Called after all three observers are registered, so the states it produces reach them.
        viewModel.refreshTools()
    }

    /**
     * Each read goes through ViewModelProviders, which returns the instance stored for this
     * fragment. The subclass factory creates it only on the first read.
     */
    private val viewModel: HalfGroupStudentChatViewModel
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32429
            )
            if (result.isSupported) {
                return result.result as HalfGroupStudentChatViewModel
            }

            val viewModelFactory = getViewModelFactory()
            return ViewModelProviders.of(this, viewModelFactory)
                .get(HalfGroupStudentChatViewModel::class.java)
        }

    abstract fun getViewModelFactory(): ViewModelFactory<HalfGroupStudentChatViewModel>

    private fun addInterceptFlag(additionFlag: Int) {
        if (PatchProxy.proxy(
                arrayOf(additionFlag),
                this,
                changeQuickRedirect,
                false,
                32438
            ).isSupported
        ) {
            return
        }

        // Example: with EMOJI set (1), adding ASR gives 1 or 2 = 3. Any nonzero flag leaves the
        // value nonzero, so the background is shown on every call.
        interceptBackgroundFlag = interceptBackgroundFlag or additionFlag
        if (interceptBackgroundFlag != 0) {
            showClickableBackground()
        }
    }

    private fun removeInterceptFlag(additionFlag: Int) {
        if (PatchProxy.proxy(
                arrayOf(additionFlag),
                this,
                changeQuickRedirect,
                false,
                32439
            ).isSupported
        ) {
            return
        }

        // inv() clears only the given bit. From 3, removing ASR gives 3 and ~2 = 1, so the
        // background stays until EMOJI is also removed and the value reaches 0.
        interceptBackgroundFlag = interceptBackgroundFlag and additionFlag.inv()
        if (interceptBackgroundFlag == 0) {
            hideClickableBackground()
        }
    }

    private fun showClickableBackground() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32440
            ).isSupported
        ) {
            return
        }

        backgroundView.visibility = View.VISIBLE
        // A tap on the background asks the view model to refresh all tool states, which re-drives
        // the observers above.
        backgroundView.setOnClickListener {
            viewModel.refreshTools()
        }
    }

    private fun hideClickableBackground() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32441
            ).isSupported
        ) {
            return
        }

        backgroundView.visibility = View.GONE
        // Dropping the listener means the hidden background holds no callback into the view model.
        backgroundView.setOnClickListener(null)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32449
            ).isSupported
        ) {
            return
        }

        super.onDestroyView()
    }

    abstract val groupMemberInfoContainerId: Int

    abstract val emojiBtnId: Int

    abstract val ASRBtnId: Int

    /**
     * Each lazy view is found in this fragment's view on first access and cached afterwards.
     * view!! throws if it is first touched before onCreateView has returned.
     */
    val backgroundView: View by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32451
        )
        if (result.isSupported) {
            return@lazy result.result as View
        }

        view!!.findViewById<View>(R.id.group_chat_clickable_bg_v)
    }

    val emojiView: GroupChatEmojiPopView by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32453
        )
        if (result.isSupported) {
            return@lazy result.result as GroupChatEmojiPopView
        }

        view!!.findViewById<GroupChatEmojiPopView>(R.id.group_chat_float_emoji_view)
    }

    val asrView: GroupChatASRPopView by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32450
        )
        if (result.isSupported) {
            return@lazy result.result as GroupChatASRPopView
        }

        view!!.findViewById<GroupChatASRPopView>(R.id.group_chat_float_asr_view)
    }

    val cameraTipsView: CameraOpenTipsPopView by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            32452
        )
        if (result.isSupported) {
            return@lazy result.result as CameraOpenTipsPopView
        }

        view!!.findViewById<CameraOpenTipsPopView>(R.id.camera_tips_pop_view)
    }
}
