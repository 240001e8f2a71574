/*
 * Runs the student side of a classroom chat: a message list, a bottom input hint or ban tip, an
 * input dialog, a call-one badge and attention popups. The view model pushes Append, Reload and
 * Clear operators into the shared mList, which is the adapter's backing list, while LiveData
 * observers react to ban flags, send results, draft text, @-mentions and pending messages.
 * isChatRvAutoScrollState holds whether the list follows new messages; the scroll listener and
 * autoScrollList change it, and a WeakHandler delays the actual scroll. Injection in onAttach must
 * happen before anything touches the lazy viewModel, and the views are wired in onViewCreated.
 */
package edu.jalbelia.classroom.im.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.RankListItem
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.asr.AsrEngine
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.Toaster
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.im.api.ChatDataChangeListener
import edu.jalbelia.classroom.im.api.ImManager
import edu.jalbelia.classroom.im.api.Operator
import edu.jalbelia.classroom.im.api.log.OperatorLogger
import edu.jalbelia.classroom.im.api.sender.ImMessageSender
import edu.jalbelia.classroom.im.ui.DrawableLeftTextView
import edu.jalbelia.classroom.im.ui.di.StudentChatComponentProvider
import edu.jalbelia.classroom.im.ui.view.attention.AttentionContainer
import edu.jalbelia.classroom.im.ui.view.attention.AttentionLocalData
import edu.jalbelia.classroom.im.ui.view.item.ChatMessageItem
import edu.jalbelia.classroom.im.ui.view.widget.BezierScrollLinearLayoutManager
import edu.jalbelia.classroom.im.ui.view.widget.CallOneBadge
import edu.jalbelia.classroom.im.ui.view.widget.TriCallOneContainer
import edu.jalbelia.classroom.im.ui.viewmodel.AttentionListener
import edu.jalbelia.classroom.im.ui.viewmodel.StudentChatViewModel
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.ChatItem
import edu.drariza.chat.EmojiType
import edu.drariza.common.ErrNo
import javax.inject.Inject

/**
 * Implements WeakHandler.IHandler so that delayed scroll and tip messages come back through
 * handleMsg.
 */
class StudentChatFragment : Fragment(), WeakHandler.IHandler {
    companion object {
        const val TAG = "StudentChatFragment"
        const val MSG_DISMISS_TIPS = 1
        const val MSG_AUTO_SCROLL = 2

        const val UNCIVILIZED_TIPS_INTERVAL = 3000L
    }

    @Inject
    lateinit var logger: AppLog

    @Inject
    lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentChatViewModel>

    private var inputDialog: ChatInputDialogFragment? = null

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    @Inject
    lateinit var asrEngine: AsrEngine

    /**
     * Built lazily on first use, so it needs viewModelFactory, which onAttach injects; reading it
     * before injection fails on the uninitialized lateinit.
     */
    private val viewModel: StudentChatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StudentChatViewModel::class.java)
    }
    private val handler = WeakHandler(this)


    /**
     * A value of -1 means no saved selection in the draft. showInputEditDialog hands both values
     * to the dialog, the dialog's selection callback updates them, and resetInputEditContent sets
     * them back to -1.
     */
    private var mSelectionStart = -1
    private var mSelectionEnd = -1

    private var isPlayback = false
    /**
     * When true, the list and the message filter show teacher messages only; the toggle in
     * bindListener flips it.
     */
    private var mOnlyShowTeacher = false

    /**
     * This list is mutated in place and is the same instance passed to adapter.submitList. Append
     * adds to the end, Reload replaces the contents, and Clear empties it.
     */
    private val mList = mutableListOf<RankListItem>()


    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_DISMISS_TIPS -> hideBottomTips()

            // The auto-scroll state is checked again when the message arrives, so if the user
            // scrolls up during the 50 ms delay the jump to the bottom does not happen.
            MSG_AUTO_SCROLL -> if (isChatRvAutoScrollState) {
                val count = adapter.itemCount
                if (count > 0) {
                    view?.findViewById<RecyclerView>(R.id.rv_chat)?.smoothScrollToPosition(count - 1)
                }
            }
        }
    }

    /**
     * Injection runs before super.onAttach so the lateinit fields are set before any lifecycle
     * code uses them. The parent fragment must implement StudentChatComponentProvider, or the cast
     * throws.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as StudentChatComponentProvider).getStudentChatBuilder()
            .fragment(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_ev_im_student_chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindBanStatus()
        bindMessageList()
        bindSendStatus()
        bindMsgContent()
        bindListener()
        bindGestureDetector()
        // Registers the filter with the initial value of mOnlyShowTeacher, which is false, so all
        // messages are shown until the toggle is tapped.
        viewModel.registerReloadFilter(mOnlyShowTeacher)

        // Posting null makes the bindMsgContent observer show the default input hint at startup.
        viewModel.contentLiveData.postValue(null)
        // Going from false to true here also hides the "more messages" tip through
        // setChatRvAutoScrollState.
        setChatRvAutoScrollState(true)

        requireView().findViewById<TriCallOneContainer>(R.id.call_one_container)
            ?.setCallOneEnable(true)
    }

    private fun initView() {
        updatePlaybackMode(isPlayback)
        val layoutManager = BezierScrollLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_chat)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_chat)?.adapter = adapter
        // With no item animator, inserts and changes appear without animation.
        requireView().findViewById<RecyclerView>(R.id.rv_chat)?.itemAnimator = null
    }

    private fun bindBanStatus() {
        // The value is checked as a bitmask in the order 2, 8, 1, 4, and the first flag found
        // wins. For example, a value of 3 has flags 1 and 2, so the hush-room tip is shown and not
        // the user-ban tip. Every ban also closes an open input dialog.
        viewModel.unreadCount.observe(viewLifecycleOwner, Observer { it ->
            val reason = it ?: 0
            when {
                ImManager.BanStatus.hasFlag(reason, 2) -> {
                    showBottomTips(R.string.classroom_im_hush_room)
                    checkDismissInputEditDialog()
                }
                ImManager.BanStatus.hasFlag(reason, 8) -> {
                    showBottomTips(R.string.classroom_im_ban_group)
                    checkDismissInputEditDialog()
                }
                ImManager.BanStatus.hasFlag(reason, 1) -> {
                    showBottomTips(R.string.classroom_im_ban_user_ev)
                    checkDismissInputEditDialog()
                }
                ImManager.BanStatus.hasFlag(reason, 4) -> {
                    showBottomTips(R.string.classroom_im_ban_test_ev)
                    checkDismissInputEditDialog()
                }
                else -> {
                    hideBottomTips()
                }
            }
        })
    }

    /**
     * 标记回看模式
     */
    fun updatePlaybackMode(isPlayback: Boolean) {
        this.isPlayback = isPlayback
        // In playback the bottom cover is not clickable. Its click listener also checks
        // isPlayback, so the input panel cannot open either way.
        view?.findViewById<View>(R.id.v_bottom_cover)?.isClickable = !this.isPlayback
    }

    private fun bindMessageList() {
        val owner = viewLifecycleOwner
        // This listener is registered on the view model and not through a LifecycleOwner, so each
        // callback checks the view lifecycle it captured and ignores updates once that view is
        // destroyed.
        viewModel.addListener(object : ChatDataChangeListener {
            override fun onDataChanged(operator: Operator) {
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
                OperatorLogger.log(operator)

                if (operator is Operator.Append) {
                    val count = operator.items.size
                    mList.addAll(operator.items.map { ChatMessageItem(it) })
                    findAtInfo(operator.items)
                    // When the adapter already holds mList, only the new rows are announced. For
                    // example, with 10 rows and 3 appended, mList.size is 13 and the inserted
                    // range starts at 13 - 3 = 10 with a count of 3.
                    if (adapter.currentList != mList) {
                        adapter.submitList(mList)
                    } else {
                        adapter.notifyItemRangeInserted(mList.size - count, count)
                    }
                    // 聊天区域的列表在向上滑动的状态下，不应该主动滚动到底部
                    adapter.currentList.takeIf { it.isNotEmpty() }?.last()?.let {
                        if (it is ChatMessageItem && it.chatItem != null) {
                            // 列表当前处于自动滚动状态
                            if (isChatRvAutoScrollState) {
                                // 清空pendingChatItem 防止最新消息变更时再次弹出
                                viewModel.pendingChatItem.postValue(null)
                                // 直接自动滚到底部
                                autoScrollList()
                            } else {
                                // 发送到 然后弹出更多消息
                                viewModel.pendingChatItem.postValue(it.chatItem)
                            }
                        }
                    }
                    // The list is hidden while empty and shown once it has rows.
                    requireView().findViewById<RecyclerView>(R.id.rv_chat)?.visibility = if (mList.isEmpty()) View.GONE else View.VISIBLE

                } else if (operator is Operator.Update) {
                    // 更新操作不做处理
                } else if (operator is Operator.Reload) {
                    // A reload replaces everything and always scrolls to the bottom, which also
                    // puts the list back into auto-scroll state.
                    mList.clear()
                    mList.addAll(operator.items.map { ChatMessageItem(it) })
                    if (adapter.currentList != mList) {
                        adapter.submitList(mList)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    autoScrollList()
                    requireView().findViewById<RecyclerView>(R.id.rv_chat)?.visibility = View.VISIBLE
                } else if (operator is Operator.Clear) {
                    // The adapter is notified directly instead of getting a new list, because
                    // mList is the instance it already holds.
                    mList.clear()
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.rv_chat)?.visibility = View.GONE
                }
            }
        })

        // The latest message that @-mentions the user shows a tip. Tapping the tip hides it and
        // scrolls to that message. A null value hides the tip.
        viewModel.lastChatItem.observe(viewLifecycleOwner, Observer { lastChatItem ->
            if (lastChatItem == null) {
                hideTips(requireView().findViewById<TextView>(R.id.tv_talk_show_at_info))
            } else {
                showTips(requireView().findViewById<TextView>(R.id.tv_talk_show_at_info))
                requireView().findViewById<TextView>(R.id.tv_talk_show_at_info)?.setOnClickListener {
                    hideTips(requireView().findViewById<TextView>(R.id.tv_talk_show_at_info))
                    scrollToPosition(lastChatItem)
                }
            }
        })


        // Same pattern as the @-mention tip, but for the newest message that arrived while the
        // user was scrolled up.
        viewModel.pendingChatItem.observe(viewLifecycleOwner, Observer { pendingItem ->
            if (pendingItem == null) {
                hideTips(requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg))
            } else {
                showTips(requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg))
                requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg)?.setOnClickListener {
                    hideTips(requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg))
                    scrollToPosition(pendingItem)
                }

            }
        })

        // The number is cut to an Int before it becomes the badge text.
        viewModel.callOneInfo.observe(viewLifecycleOwner, Observer { it ->
            if (it != null) {
                requireView().findViewById<TriCallOneContainer>(R.id.call_one_container)
                    .processCallOneData(CallOneBadge(it.number.toInt().toString(), it.count))
            }
        })

        // Attention events are passed to attentionDispatch, and its Boolean result is returned to
        // the view model as this listener's answer.
        viewModel.setAttentionListener(object : AttentionListener {
            override fun onAttention(attentionData: Attention2Student): Boolean {
                return attentionDispatch(attentionData)
            }

            override fun getPriority(): Int {
                return 0
            }
        })
    }


    /**
     * From one appended batch, takes the last item with a rich-text placeholder whose at_info
     * user_id equals the current user id. If none matches, nothing is posted and any earlier
     * @-mention tip stays as it is.
     */
    private fun findAtInfo(list: List<ChatItem>) {
        // 从最新的消息往前找最后一条@当前用户的消息
        val lastAtItem = list.lastOrNull {
            val atInfo = it?.rich_text_info?.placeholder_list?.any { holder ->
                holder.at_info != null && holder.at_info.user_id == ClassroomConfig.getConfig().business.getCurrentUserId()
                    .invoke()
            }
            atInfo == true
        }
        lastAtItem?.let {
            viewModel.lastChatItem.postValue(lastAtItem)
        }
    }

    /**
     * Does nothing when the view is already visible, so repeated posts do not restart the
     * animation. Otherwise it places the view one width to the right and slides it to 0 over 200
     * ms.
     */
    private fun showTips(view: View) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        view.visibility = View.VISIBLE
        view.translationX = view.width.toFloat()
        AnimUtils.animatorSet {
            addAnimation {
                target(listOf(view))
                translationX(view.translationX, 0f)
                duration(200L)
            }
        }.start()
    }

    /**
     * Slides the view out by its own width, and only when the animation ends does it set the view
     * to GONE. A view that is already GONE is left alone.
     */
    private fun hideTips(view: View) {
        if (view.visibility == View.GONE) {
            return
        }
        AnimUtils.animatorSet {
            addAnimation {
                target(listOf(view))
                translationX(view.translationX, view.width.toFloat())
                duration(200L)
            }
            hideAnimation {
                view.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Looks for the last adapter row that isSameItem as the wrapped ChatItem. If that row is the
     * bottom one, the list goes back to auto-scroll. If it is higher up, the list scrolls smoothly
     * to it. If there is no match, nothing happens.
     */
    private fun scrollToPosition(item: ChatItem) {
        val targetItem = ChatMessageItem(item)
        val position = adapter.currentList.indexOfLast { it.isSameItem(targetItem) }

        if (position == adapter.itemCount - 1) {
            autoScrollList()
        } else {
            if (position >= 0) {
                requireView().findViewById<RecyclerView>(R.id.rv_chat)?.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * A non-null result holds an error code and a message. Any code other than -1 clears the draft
     * to an empty string. Success also resets the selection and closes the dialog. Ban codes show
     * bottom tips, which close the dialog too. The spam code shows the server's own message, and
     * any other code shows a fixed toast text.
     */
    private fun bindSendStatus() {
        viewModel.sendResult.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            val (errorCode, errorMsg) = it
            if (errorCode != -1) {
                viewModel.contentLiveData.postValue("")
            }
            if (errorCode == ErrNo.SUCCESS.value) {
                resetInputEditContent()
                dismissInputEditDialog()
            } else if (errorCode == ErrNo.CHAT_USER_BANNED.value) {
                showBottomTips(R.string.classroom_im_ban_user_ev)
            } else if (errorCode == ErrNo.CHAT_ROOM_BANNNED.value) {
                showBottomTips(R.string.classroom_im_hush_room)
            } else if (errorCode == ErrNo.CHAT_CONTENT_CENSOR.value) {
                Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), resources.getString(R.string.classroom_im_uncivilized_tips_ev))
            } else if (errorCode == ErrNo.CHAT_SPAM_BAN.value) {
                Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), errorMsg)
            } else if (errorCode == ErrNo.CHAT_SEND_TOO_FREQUENCY.value) {
                Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), resources.getString(R.string.classroom_im_send_too_frequency_tips))
            } else if (errorCode == ErrNo.CHAT_CONTENT_TOO_BIG.value) {
                Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), resources.getString(R.string.classroom_im_words_length_limit_tips))
            } else {
                Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), resources.getString(R.string.classroom_im_unknown_send_tips))
            }
        })
    }

    private fun bindMsgContent() {
        viewModel.contentLiveData.observe(viewLifecycleOwner, Observer { content ->
            showEditTvHint(content)
        })
    }


    /**
     * 绑定一些view的监听器
     */
    private fun bindListener() {
        //全部/只看老师消息
        requireView().findViewById<ImageView>(R.id.iv_only_show_teacher).setOnClickListener {
            mOnlyShowTeacher = !mOnlyShowTeacher
            requireView().findViewById<TriCallOneContainer>(R.id.call_one_container)
                .setCallOneEnable(!mOnlyShowTeacher)
            requireView().findViewById<ImageView>(R.id.iv_only_show_teacher)?.setImageResource(
                if (mOnlyShowTeacher) {
                    R.drawable.classroom_im_only_show_teacher
                } else {
                    R.drawable.classroom_im_show_all
                }
            )
            viewModel.registerReloadFilter(mOnlyShowTeacher)
            Toaster.ToastManager.getInstance().getToastHelper().showToast(
                requireContext(),
                requireContext().getString(
                    if (mOnlyShowTeacher) {
                        R.string.classroom_im_only_show_teacher
                    } else {
                        R.string.classroom_im_show_all_msg
                    }
                )
            )
            logger.onEvent("only_see_teacher", Bundle().apply {
                putString("status", if (mOnlyShowTeacher) "on" else "off")
            })
        }

        //点击切换输入面板
        requireView().findViewById<View>(R.id.v_bottom_cover)?.setOnClickListener {
            if (!isPlayback) {
                toggleImInputPanel()
            }
        }

        // Auto-scroll is on only when the list cannot scroll further down, meaning it is at the
        // bottom. After a scroll stops at the bottom (state 0 is idle), chatEnabled is set to
        // true, and the isInitialized check makes sure injection has happened before the lazy
        // viewModel is touched.
        requireView().findViewById<RecyclerView>(R.id.rv_chat).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                setChatRvAutoScrollState(!requireView().findViewById<RecyclerView>(R.id.rv_chat).canScrollVertically(1))
                Logger.d(TAG, "Is Talk-Section In Auto Scroll State: $isChatRvAutoScrollState")
                if (newState == 0 && isChatRvAutoScrollState && this@StudentChatFragment::viewModelFactory.isInitialized) {
                    viewModel.chatEnabled = true
                }
            }
        })
    }

    private fun bindGestureDetector() {
        // Returning false lets every touch reach the RecyclerView after the gesture helper has
        // seen it.
        requireView().findViewById<RecyclerView>(R.id.rv_chat)?.setOnTouchListener { _, event ->
            gestureDetectHelper.dispatchTouchEvent(event)
            false
        }
    }

    /**
     * Only an explicit false from canSend blocks sending; a null value is treated as allowed.
     * Blank content is never sent to the view model.
     */
    private fun handleMessageSend(content: String?) {
        if (viewModel.canSend.get() == false) {
            Toaster.ToastManager.getInstance().getToastHelper().showToast(requireContext(), resources.getString(R.string.classroom_im_send_too_frequency_tips))
        } else {
            if (!content.isNullOrBlank()) {
                viewModel.sendMessage(content)
            }
        }
    }

    /**
     * 底部输入区域显示提示文案，替代输入区域
     */
    private fun showBottomTips(resId: Int, hideInputPopup: Boolean = true) {
        if (isPlayback) return
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_bottom_tip).visibility = View.VISIBLE
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_input_hint).visibility = View.GONE
        if (hideInputPopup) dismissInputEditDialog()
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_bottom_tip).setText(resId)
    }

    /**
     * 底部输入区域隐藏底部提示，显示输入框
     */
    private fun hideBottomTips() {
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_bottom_tip).visibility = View.GONE
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_input_hint).visibility = View.VISIBLE
    }

    /**
     * The hint text is chosen in this order: the playback text in playback, then the default text
     * for null or empty content, then the draft itself.
     */
    private fun showEditTvHint(content: String?) {
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_input_hint).visibility = View.VISIBLE
        requireView().findViewById<DrawableLeftTextView>(R.id.tv_input_hint)?.text = if (isPlayback) {
            requireContext().getString(R.string.classroom_im_default_playback_msg)
        } else if (TextUtils.isEmpty(content)) {
            requireContext().getString(R.string.classroom_im_default_msg)
        } else content
    }

    /**
     * 滚动到消息列表底部，立即显示
     */
    fun scrollToBottomImmediately() {
        val count = adapter.itemCount
        if (count > 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_chat)?.scrollToPosition(count - 1)
        }
    }

    /**
     * 滚动到消息列表底部
     */
    private fun autoScrollList() {
        setChatRvAutoScrollState(true)
        handler.removeMessages(MSG_AUTO_SCROLL)
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 50)
    }

    /**
     * Running pending transactions first lets an earlier dismiss finish before a new dialog is
     * shown. Each call creates a fresh dialog filled with the current draft and selection, and the
     * dialog's callbacks write changes back to contentLiveData and the selection fields.
     */
    private fun showInputEditDialog() {
        val fragmentManager = parentFragmentManager
        fragmentManager.executePendingTransactions()

        inputDialog = ChatInputDialogFragment()
        inputDialog?.setEditTextContent(viewModel.contentLiveData.value, mSelectionStart, mSelectionEnd)
        inputDialog?.setOnInputListener(object : ChatInputDialogFragment.OnInputListener {
            override fun onTextSent(content: String) {
                // The sent text goes both to ImMessageSender and to handleMessageSend.
                ImMessageSender.send(content)
                handleMessageSend(content)
            }

            override fun onTextChanged(content: String) {
                viewModel.contentLiveData.postValue(content)
                Logger.d(TAG, "onSelectionChanged content=$content")
            }

            override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
                mSelectionStart = selectionStart
                mSelectionEnd = selectionEnd
                Logger.d(TAG, "onSelectionChanged selectionStart=$selectionStart selectionEnd=$selectionEnd")
            }
        })
        inputDialog?.show(fragmentManager, TAG)
    }

    private fun dismissInputEditDialog() {
        inputDialog?.dismiss()
        inputDialog = null
    }

    /**
     * Uses the same flag order as bindBanStatus, so a banned user gets the tip and not the dialog.
     * Otherwise a tap closes a visible dialog or, after jumping to the bottom, opens a new one.
     */
    private fun toggleImInputPanel() {
        val imMode = viewModel.unreadCount.value ?: 0

        if (ImManager.BanStatus.hasFlag(imMode, 2)) {
            showBottomTips(R.string.classroom_im_hush_room)
        } else if (ImManager.BanStatus.hasFlag(imMode, 8)) {
            showBottomTips(R.string.classroom_im_ban_group)
        } else if (ImManager.BanStatus.hasFlag(imMode, 1)) {
            showBottomTips(R.string.classroom_im_ban_user_ev)
        } else if (ImManager.BanStatus.hasFlag(imMode, 4)) {
            showBottomTips(R.string.classroom_im_ban_test_ev)
        } else {
            if (inputDialog?.isVisible == true) {
                Logger.d(TAG, "toggleImInputPanel hide send area")
                dismissInputEditDialog()
            } else {
                Logger.d(TAG, "toggleImInputPanel show send area")
                scrollToBottomImmediately()
                showInputEditDialog()
            }
        }
    }

    /**
     * Posting null, not an empty string, brings back the default hint; the -1 values mark that no
     * selection is saved.
     */
    private fun resetInputEditContent() {
        viewModel.contentLiveData.postValue(null)
        mSelectionStart = -1
        mSelectionEnd = -1
    }

    private fun checkDismissInputEditDialog() {
        if (inputDialog?.isVisible == true) {
            dismissInputEditDialog()
        }
    }

    /**
     * Returns false when the container view or the fragment view is gone. The threshold is 187.5
     * dp in pixels; at density 2 that is 375 px, so a 400 px container gives showAsSingle = true.
     * Toast-type emoji are always shown in non-single mode and count as handled. Other types are
     * shown only when the container is tall enough, and the return value tells the caller whether
     * the event was handled.
     */
    private fun attentionDispatch(student: Attention2Student): Boolean {
        val measuredHeight = view?.findViewById<AttentionContainer>(R.id.attention_container)?.measuredHeight
            ?: return false
        val singleAttentionViewHeight = DisplayUtils.dip2Px(context, 187.5f)
        val showAsSingle = (measuredHeight > singleAttentionViewHeight.toInt())
        when (student.emoji_type) {
            EmojiType.EmojiTypeToast -> {
                view?.findViewById<AttentionContainer>(R.id.attention_container)?.showAttention(student, false)
                return true
            }

            else -> {
                if (showAsSingle) {
                    view?.findViewById<AttentionContainer>(R.id.attention_container)?.showAttention(student, showAsSingle)
                }
            }
        }
        return showAsSingle
    }

    /**
     * Same height rule and return value as the Attention2Student overload, but for local data of
     * type Toast and the other types.
     */
    private fun attentionDispatch(data: AttentionLocalData): Boolean {
        val measureHeight = view?.findViewById<AttentionContainer>(R.id.attention_container)?.measuredHeight
            ?: return false

        val limitHeight = DisplayUtils.dip2Px(context, 187.5f).toInt()
        val canUseSingle = (measureHeight > limitHeight)

        when (data.type) {
            AttentionLocalData.Type.Toast -> {
                view?.findViewById<AttentionContainer>(R.id.attention_container)?.showLocalAttention(data, false)
                return true
            }
            else -> {
                if (canUseSingle) {
                    view?.findViewById<AttentionContainer>(R.id.attention_container)?.showLocalAttention(data, canUseSingle)
                }
            }
        }
        return canUseSingle
    }

    override fun onStop() {
        super.onStop()
        // Stops a pending scroll while the fragment is not visible.
        handler.removeMessages(MSG_AUTO_SCROLL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message and callback on the handler, including tip
        // dismissal.
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * True while the list is at the bottom or after autoScrollList. New messages then scroll into
     * view instead of going to the "more messages" tip.
     */
    private var isChatRvAutoScrollState = false

    /**
     * Only the change from false to true hides the "more messages" tip, so setting true again when
     * it is already true leaves the tips alone.
     */
    private fun setChatRvAutoScrollState(state: Boolean) {
        // 恢复自动滚动时收起"更多消息"提示
        if (state && !isChatRvAutoScrollState) {
            hideTips(requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg))
        }
        isChatRvAutoScrollState = state
    }


}
