/*
 * Shows the classroom chat list for a student and keeps the message input, ban notices and
 * attention popups in step with a StudentChatViewModel. Dependencies are injected in onAttach, and
 * onViewCreated then wires the RecyclerView and registers observers and listeners in a fixed
 * order. List changes arrive as Operator callbacks that mutate mList, which backs the adapter.
 * Whether new messages scroll into view or raise a "more messages" tip depends on
 * isChatRvAutoScrollState, and scrolling is deferred through a handler message. The input dialog
 * reference and its saved selection are kept here so a reopened dialog restores the draft.
 */
package com.edu.classroom.im.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.DrawableLeftTextView
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.utils.addAutoScrollListener
import com.edu.classroom.im.ui.view.attention.AttentionContainer
import com.edu.classroom.im.ui.view.attention.AttentionLocalData
import com.edu.classroom.im.ui.view.item.TextChatItem
import com.edu.classroom.im.ui.view.widget.BezierScrollLinearLayoutManager
import com.edu.classroom.im.ui.view.widget.CallOneData
import com.edu.classroom.im.ui.view.widget.TriCallOneContainer
import com.edu.classroom.im.ui.viewmodel.AttentionListener
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.EmojiType
import edu.drariza.common.ErrNo
import javax.inject.Inject

/**
 * Implements the handler callback so that messages sent through handler are delivered to
 * handleMsg.
 */
class StudentChatFragment : Fragment(), WeakHandler.IHandler {
    companion object {
        const val TAG = "StudentChatFragment"

        const val MSG_DISMISS_TIPS = 1
        const val MSG_AUTO_SCROLL = 2

        const val UNCIVILIZED_TIPS_INTERVAL = 3000L
    }

    /**
     * While true, appended messages trigger a scroll to the bottom; while false they are posted as
     * a tip item instead, and pending MSG_AUTO_SCROLL messages are ignored.
     */
    private var isChatRvAutoScrollState: Boolean = false

    /**
     * The "more messages" tip is hidden only on an off-to-on switch, because turning auto-scroll
     * back on means the newest message will be scrolled into view.
     */
    private fun setChatRvAutoScrollState(value: Boolean) {
        if (value && !isChatRvAutoScrollState) {
            val view = this.view
            val tvNewMsgTips =
                view?.findViewById<TextView>(R.id.tv_talk_show_more_msg)
            if (tvNewMsgTips != null) {
                hideTips(tvNewMsgTips)
            }
        }
        isChatRvAutoScrollState = value
    }


    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentChatViewModel>
    /**
     * Built lazily from viewModelFactory, which is injected in onAttach, so the first access must
     * come after injection; the scroll listener checks isInitialized for that reason.
     */
    private val viewModel: StudentChatViewModel by lazy {
        ViewModelProviders.of(this,
            viewModelFactory
        ).get(StudentChatViewModel::class.java)
    }

    /**
     * Carries MSG_AUTO_SCROLL from autoScrollList back to handleMsg; onStop and onDestroy drop
     * pending messages.
     */
    private val handler = WeakHandler(this)

    /**
     * Backing list for the adapter: operators mutate it in place and then either submit it or
     * notify the changed range.
     */
    private val mList: MutableList<ViewItem> = mutableListOf()

    /**
     * Caret selection reported by the input dialog and restored when it reopens; -1 means no saved
     * selection, and a successful send resets both values to it.
     */
    private var mSelectionStart = -1
    private var mSelectionEnd = -1

    /**
     * Toggled by the teacher-only icon and passed to registerReloadFilter.
     */
    private var mOnlyShowTeacher: Boolean = false
    private var inputDialog: ChatInputDialogFragment? = null

    @Inject
    lateinit var logger: EventSink

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    @Inject
    lateinit var asrEngine: AsrController2

    /**
     * While true, the bottom cover is not clickable, bottom tips are suppressed and the input hint
     * shows the playback text.
     */
    private var isPlayback = false

    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_DISMISS_TIPS -> {
                hideBottomTips()
            }
            MSG_AUTO_SCROLL -> {
                // The user may have scrolled away after the message was posted, so the scroll is
                // dropped unless auto-scroll is still on.
                if (!isChatRvAutoScrollState) {
                    return
                }
                // Scrolls to the last index, for example to index 9 when there are 10 items; an
                // empty list does nothing.
                val position = adapter.itemCount
                if (position > 0) {
                    val view = this.view
                    val rvChat = view?.findViewById<RecyclerView>(
                        R.id.rv_chat
                    )
                    if (rvChat != null) {
                        rvChat.smoothScrollToPosition(position - 1)
                    }
                }
            }
        }
    }

    /**
     * The parent fragment must provide the chat builder; requireParentFragment throws when there
     * is no parent, and the cast fails if the parent is not a StudentChatBuilderProvider.
     * Injection runs before super.onAttach, so the fields are set before any later lifecycle step.
     */
    override fun onAttach(context: Context) {
        val parentFragment = requireParentFragment()
        val builderProvider = parentFragment as StudentChatBuilderProvider
        val builder =
            builderProvider.getStudentChatBuilder()
        builder.setFragment(this)
            .build()
            .inject(this)
        super.onAttach(context)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ev_im_student_chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView attaches the adapter before bindMessageList starts delivering operators that
        // submit to it.
        initView()
        bindBanStatus()
        bindMessageList()
        bindSendStatus()
        bindMsgContent()
        bindListener()
        bindGestureDetector()
        viewModel.registerReloadFilter(mOnlyShowTeacher)
        // Posting null resets the input hint to the default text through the bindMsgContent
        // observer.
        viewModel.getNoticeText().postValue(null)
        setChatRvAutoScrollState(true)
        requireView().findViewById<TriCallOneContainer>(R.id.call_one_container).setCallOneEnable(true)
    }

    private fun initView() {
        // updatePlaybackMode may have been called before the view existed, when only the flag was
        // stored, so it is applied again now that views exist.
        updatePlaybackMode(isPlayback)
        val context = requireContext()
        val layoutManager = BezierScrollLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(
            R.id.rv_chat
        ).layoutManager = layoutManager
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.rv_chat)
        recyclerView.adapter = adapter
        val recyclerView2 =
            requireView().findViewById<RecyclerView>(R.id.rv_chat)
        // A null item animator turns off the insert and change animations on the chat list.
        recyclerView2.itemAnimator = null
    }

    /**
     * The observed value is read as bit flags and checked in the order 2, 8, 1, 4, so the first
     * set flag wins. For example, state 5 (flags 1 and 4) shows im_ban_user_ev. Null counts as 0
     * and hides the tip. A set flag shows a bottom tip and also closes a visible input dialog.
     */
    private fun bindBanStatus() {
        viewModel.getUnreadCount().observe(viewLifecycleOwner, Observer { flag ->
            val state = flag ?: 0
            when {
                ChatService.hasFlag(state, 2) -> {
                    showBottomTips(R.string.im_hush_room)
                    checkDismissInputEditDialog()
                }

                ChatService.hasFlag(state, 8) -> {
                    showBottomTips(R.string.im_ban_group)
                    checkDismissInputEditDialog()
                }

                ChatService.hasFlag(state, 1) -> {
                    showBottomTips(R.string.im_ban_user_ev)
                    checkDismissInputEditDialog()
                }

                ChatService.hasFlag(state, 4) -> {
                    showBottomTips(R.string.im_ban_test_ev)
                    checkDismissInputEditDialog()
                }

                else -> {
                    hideBottomTips()
                }
            }
        })
    }

    /**
     * Can be called before the view exists; in that case only the flag is stored, and initView
     * applies it later.
     */
    fun updatePlaybackMode(playback: Boolean) {
        isPlayback = playback
        val view = this.view?.findViewById<View>(R.id.v_bottom_cover)
        view?.isClickable = !isPlayback
    }

    private fun bindMessageList() {
        viewModel.setChatConfig(object : OperatorListener {
            override fun onOperator(operator: Operator) {
                // Each operator is reported to ChatLogReporter before it is applied to the list.
                ChatLogReporter.instance.emitOperator(operator)
                when (operator) {
                    is Operator.Append -> {
                        val latestAddCount = operator.items.size
                        mList.addAll(operator.items.map {
                            TextChatItem(it)
                        })
                        // Only the new batch is scanned for an @-mention of the current user.
                        findAtInfo(operator.items)
                        // Submits mList the first time it differs from the adapter's list;
                        // otherwise it notifies just the new range. For example, with 8 items and
                        // 3 appended, the size becomes 11 and rows 8 to 10 are announced as
                        // inserted.
                        if (adapter.currentList != mList) {
                            adapter.submitList(mList)
                        } else {
                            adapter.notifyItemRangeInserted(mList.size - latestAddCount, latestAddCount)
                        }
                        // The last adapter item is the newest message; with auto-scroll on, the
                        // tip is cleared and a scroll is scheduled, otherwise that message becomes
                        // the "more messages" tip.
                        val latestVItem = adapter.currentList.isEmpty().let {
                            if (it) {
                                null
                            } else {
                                adapter.currentList.last()
                            }
                        }
                        (latestVItem as? TextChatItem)?.chatItem?.let { latestContent ->
                            if (isChatRvAutoScrollState) {
                                viewModel.getTipChatItem().postValue(null)
                                autoScrollList()
                            } else {
                                viewModel.getTipChatItem().postValue(latestContent)
                            }
                        }
                        // The list is hidden while it has no messages.
                        if (mList.isEmpty()) {
                            view?.findViewById<RecyclerView>(R.id.rv_chat).let { rv ->
                                rv?.visibility = View.GONE
                            }
                        } else {
                            view?.findViewById<RecyclerView>(R.id.rv_chat).let { rv ->
                                rv?.visibility = View.VISIBLE
                            }
                        }
                    }
                    is Operator.Update -> {
                    }
                    is Operator.Reload -> {
                        // Replaces the whole content with the reloaded batch, then jumps to the
                        // bottom and makes the list visible.
                        mList.clear()
                        mList.addAll(operator.items.map {
                            TextChatItem(it)
                        })
                        if (adapter.currentList != mList) adapter.submitList(mList) else adapter.notifyDataSetChanged()
                        autoScrollList()
                        view?.findViewById<RecyclerView>(R.id.rv_chat).let { rv ->
                            rv?.visibility = View.VISIBLE
                        }
                    }
                    is Operator.Clear -> {
                        // Empties the list, refreshes the adapter and hides the list.
                        mList.clear()
                        adapter.notifyDataSetChanged()
                        view?.findViewById<RecyclerView>(R.id.rv_chat).let { rv ->
                            rv?.visibility = View.GONE
                        }
                    }
                }
            }

        })
        // A null mention hides the @ label; a non-null mention shows it, and the click listener is
        // replaced on every emission so a tap scrolls to the newest mentioned message.
        viewModel.getLatestChatItem().observe(viewLifecycleOwner, Observer<ChatItem?> { c ->
            if (c == null) {
                hideTips(
                    requireView().findViewById<TextView>(R.id.tv_talk_show_at_info)
                )
            } else {
                showTips(
                    requireView().findViewById<TextView>(R.id.tv_talk_show_at_info)
                )
                requireView().findViewById<TextView>(R.id.tv_talk_show_at_info).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        hideTips(
                            requireView().findViewById<TextView>(R.id.tv_talk_show_at_info)
                        )
                        scrollToPosition(c)
                    }
                })
            }
        })

        // Same show, hide and click-to-scroll pattern as the @ label, driven by the newest unseen
        // message.
        viewModel.getTipChatItem().observe(viewLifecycleOwner, Observer<ChatItem?> { c ->
            if (c == null) {
                hideTips(
                    requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg)
                )
            } else {
                showTips(
                    requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg)
                )
                requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        hideTips(
                            requireView().findViewById<TextView>(R.id.tv_talk_show_more_msg)
                        )
                        scrollToPosition(c)
                    }
                })
            }
        })
        // Null values are ignored; the number is passed on as a string together with the count.
        viewModel.getCallOneInfo().observe(viewLifecycleOwner, Observer<CallOneInfo?> { info ->
            if (info != null) {
                requireView().findViewById<TriCallOneContainer>(
                    R.id.call_one_container
                ).processCallOneData(
                    CallOneData(info.number.toString(), info.count)
                )
            }
        })

        // Attention events are routed to attentionDispatch with priority 0, and its return value
        // reports whether the event was handled here.
        viewModel.addChatDataListener(object : AttentionListener {
            override fun handleAttention(attentionData: Attention2Student): Boolean =
                attentionDispatch(attentionData)

            override fun getPriority(): Int = 0

        })
    }
    /**
     * findLast picks the newest mention when a batch holds several. Only a match is posted, so a
     * batch without mentions leaves the previous value in place.
     */
    private fun findAtInfo(chatItems: List<ChatItem>) {
        // the most recent message that @-mentions the current user
        val item = chatItems
            .findLast { item ->
                item?.rich_text_info?.placeholder_list?.any { holder ->
                holder.at_info != null &&
                        holder.at_info?.user_id == ClassroomConfig2.get().accountInfo.userId()
            } == true
        }
        item?.apply {
            viewModel.getLatestChatItem().postValue(this)
        }
    }

    /**
     * The tip starts off-screen to the right by its own width and slides to 0 over 200 ms; an
     * already visible tip is left alone so the animation does not restart.
     */
    private fun showTips(v: View) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        v.translationX = v.width.toFloat()
        animatorGroup {
            addAnimator {
                targets = listOf(v)
                animateTranslationX(v.translationX, 0f)
                duration = 200L
            }
        }.start()
    }

    /**
     * Slides the view right by its width and sets it GONE when the animation ends; a view that is
     * already GONE is skipped.
     */
    private fun hideTips(v: View) {
        if (v.visibility == View.GONE) {
            return
        }
        animatorGroup {
            addAnimator {
                targets = listOf(v)
                animateTranslationX(v.translationX, v.width.toFloat())
                duration = 200L
            }
            onEnd = {
                v.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Finds the last adapter item whose content matches the message. If that is the final row,
     * autoScrollList is used, which also turns auto-scroll back on. A miss (-1) does nothing,
     * except on an empty adapter, where itemCount - 1 is also -1 and autoScrollList runs.
     */
    private fun scrollToPosition(item: ChatItem) {
        val scrollItem = TextChatItem(item)
        val position = adapter.currentList.indexOfLast {
            it.isContentSame(scrollItem)
        }
        if (position == adapter.itemCount - 1) {
            autoScrollList()
        } else if (position >= 0){
            view?.findViewById<RecyclerView>(R.id.rv_chat)?.smoothScrollToPosition(position)
        }
    }

    private fun bindSendStatus() {
        // Each result is a pair of error code and server message; null results are ignored.
        viewModel.getSendResult().observe(viewLifecycleOwner, Observer { pair ->
            pair ?: return@Observer
            val code = pair.first
            val errMsg = pair.second

            // Any code other than -1 clears the draft text to "", which shows the default hint
            // through showEditTvHint.
            if (code != -1) {
                viewModel.getNoticeText().postValue("")
            }
            when (code) {
                // Only a successful send clears the draft and selection and closes the dialog;
                // failures keep the dialog and its text.
                ErrNo.SUCCESS.value -> {
                    resetInputEditContent()
                    dismissInputEditDialog()
                }

                ErrNo.CHAT_USER_BANNED.value -> {
                    showBottomTips(R.string.im_ban_user_ev)
                }

                ErrNo.CHAT_ROOM_BANNNED.value -> {
                    showBottomTips(R.string.im_hush_room)
                }

                ErrNo.CHAT_CONTENT_CENSOR.value -> {
                    UiConfig.get().toast.showToast(
                        requireContext(),
                        this.resources.getString(R.string.im_uncivilized_tips_ev)
                    )
                }

                ErrNo.CHAT_SPAM_BAN.value -> {
                    // For this code the message text comes from the result pair, not from a string
                    // resource.
                    UiConfig.get().toast.showToast(
                        requireContext(),
                        errMsg
                    )
                }

                ErrNo.CHAT_SEND_TOO_FREQUENCY.value -> {
                    UiConfig.get().toast.showToast(
                        requireContext(),
                        this.resources.getString(R.string.im_send_too_frequency_tips)
                    )
                }

                ErrNo.CHAT_CONTENT_TOO_BIG.value -> {
                    UiConfig.get().toast.showToast(
                        requireContext(),
                        this.resources.getString(R.string.im_words_length_limit_tips)
                    )
                }

                else -> {
                    UiConfig.get().toast.showToast(
                        requireContext(),
                        this.resources.getString(R.string.im_unknown_send_tips)
                    )
                }
            }
        })
    }

    private fun bindMsgContent() {
        // The notice text doubles as the draft and drives the hint label under the list.
        viewModel.getNoticeText().observe(viewLifecycleOwner, Observer { hintText ->
            showEditTvHint(hintText)
        })
    }

    private fun bindListener() {
        requireView().findViewById<ImageView>(
            R.id.iv_only_show_teacher
        ).setOnClickListener {
            // While teacher-only is on, call-one is disabled. The list filter is re-registered, a
            // toast confirms the mode and an event is logged with status on or off.
            mOnlyShowTeacher = !mOnlyShowTeacher
            requireView().findViewById<TriCallOneContainer>(
                R.id.call_one_container
            ).setCallOneEnable(!mOnlyShowTeacher)
            requireView().findViewById<ImageView>(
                R.id.iv_only_show_teacher
            ).setImageResource(if (mOnlyShowTeacher) R.drawable.im_only_show_teacher else R.drawable.im_show_all)
            viewModel.registerReloadFilter(mOnlyShowTeacher)
            UiConfig.get().toast.showToast(
                requireContext(),
                if (mOnlyShowTeacher) {
                    requireContext().getString(R.string.im_only_show_teacher)
                } else {
                    requireContext().getString(R.string.im_show_all_msg)
                }
            )
            logger.onEvent("only_see_teacher", Bundle().apply {
                putString("status", if (mOnlyShowTeacher) "on" else "off")
            })
        }

        requireView().findViewById<View>(R.id.v_bottom_cover)
            .setOnClickListener {
                // Checked again here even though updatePlaybackMode also turns off isClickable on
                // this view.
                if (!isPlayback) {
                    toggleImInputPanel()
                }
            }

        requireView().findViewById<RecyclerView>(
            R.id.rv_chat
        )?.addAutoScrollListener {
            // The value reported by the auto-scroll listener becomes the auto-scroll state.
            setChatRvAutoScrollState(it)
        }
        requireView().findViewById<RecyclerView>(
            R.id.rv_chat
        )?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Chat is re-enabled when scrolling stops while auto-scroll is on; the
                // isInitialized check avoids building the lazy viewModel before injection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isChatRvAutoScrollState) {
                        if (this@StudentChatFragment::viewModelFactory.isInitialized) {
                            viewModel.setChatEnabled(true)
                        }
                    }
                }
            }
        })

    }

    private fun bindGestureDetector() {
        requireView().findViewById<RecyclerView>(
            R.id.rv_chat
        )?.setOnTouchListener(object : View.OnTouchListener {
            // Touches are copied to the gesture dispatcher; returning false leaves normal
            // RecyclerView scrolling intact.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                gestureDetectHelper.dispatchTouchEvent(event)
                return false
            }

        })
    }

    private fun handleMessageSend(content: String) {
        // The send-enabled check runs first and shows the too-frequent toast. Blank text is then
        // dropped without a toast, and the dialog stays open.
        if (!viewModel.getSendEnabled().get()) {
            UiConfig.get()
                .toast
                .showToast(this.requireContext(), this.resources.getString(R.string.im_send_too_frequency_tips))
            return
        }
        if (content.isNotBlank()) {
            viewModel.sendMessage(content)
        }
    }

    /**
     * @param tipsStringId 用于提示的文案
     * @param hideSendArea 是否要隐藏输入框
     */
    private fun showBottomTips(
        tipsStringId: Int,
        hideSendArea: Boolean = true
    ) {
        // Does nothing in playback. Otherwise the tip replaces the input hint, and with the
        // default hideSendArea the input dialog is closed first.
        if (isPlayback) {
            return
        }
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_bottom_tip
        )?.visibility = View.VISIBLE
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_input_hint
        )?.visibility = View.GONE

        if (hideSendArea) {
            dismissInputEditDialog()
        }
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_bottom_tip
        )?.setText(tipsStringId)
    }

    /**
     * Reverses showBottomTips by hiding the tip and showing the input hint again.
     */
    private fun hideBottomTips() {
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_bottom_tip
        )?.visibility = View.GONE
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_input_hint
        )?.visibility = View.VISIBLE
    }

    private fun showEditTvHint(text: String?) {
        var hintText = text
        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_input_hint
        )?.visibility = View.VISIBLE

        view?.findViewById<DrawableLeftTextView>(
            R.id.tv_input_hint
        )?.apply {
            // Playback text overrides everything, and null or empty text falls back to the
            // default. For example, after a successful send the notice text is null, so
            // im_default_msg is shown.
            hintText = if (isPlayback) {
                requireContext().getString(R.string.im_default_playback_msg)
            } else if (TextUtils.isEmpty(hintText)) {
                requireContext().getString(R.string.im_default_msg)
            } else {
                hintText
            }
            this.text = hintText
        }
    }

    /**
     * Jumps without animation to the last row; used before opening the input dialog.
     */
    fun scrollToBottomImmediately() {
        val position = adapter.itemCount
        if (position > 0) {
            val rvChat = this.view?.findViewById<RecyclerView>(
                R.id.rv_chat,
            )
            if (rvChat != null) {
                rvChat.scrollToPosition(position - 1)
            }
        }
    }

    /**
     * Turns auto-scroll on and replaces any pending scroll with one 50 ms later, so appends within
     * that window lead to a single scroll.
     */
    private fun autoScrollList() {
        setChatRvAutoScrollState(true)
        handler.removeMessages(MSG_AUTO_SCROLL)
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 50)
    }

    private fun showInputEditDialog() {
        val fragmentManager = parentFragmentManager
        // Pending fragment transactions are flushed before a new dialog is created and shown.
        fragmentManager.executePendingTransactions()
        inputDialog =
            ChatInputDialogFragment()
        // The dialog opens with the saved draft and selection.
        inputDialog?.setEditTextContent(viewModel.getNoticeText().value, mSelectionStart, mSelectionEnd)
        inputDialog?.onInputListener = (object : ChatInputDialogFragment.OnInputListener {
            override fun onSend(text: String) {
                ChatSdkMonitor.instance.reportSendClick(text)
                handleMessageSend(text)
            }

            // Each edit is written back to the notice text, so the hint label mirrors the draft
            // and a reopened dialog restores it.
            override fun onTextChanged2(text: String) {
                viewModel.getNoticeText().postValue(text)
                Logger.d(TAG, "onSelectionChanged content=$text")
            }

            override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
                mSelectionStart = selectionStart
                mSelectionEnd = selectionEnd
                Logger.d(TAG, "onSelectionChanged selectionStart=$selectionStart selectionEnd=$selectionEnd")
            }
        })
        inputDialog?.show(fragmentManager, TAG)
    }

    /**
     * Clearing the reference lets toggleImInputPanel open a fresh dialog next time.
     */
    private fun dismissInputEditDialog() {
        inputDialog?.dismiss()
        inputDialog = null
    }

    /**
     * Uses the same flag order as bindBanStatus; while a flag is set, the tap shows the matching
     * tip instead of opening input. Otherwise it opens the dialog when none exists or it is not
     * visible, and closes it when it is visible.
     */
    private fun toggleImInputPanel() {
        val state = viewModel.getUnreadCount().value ?: 0
        when {
            ChatService.hasFlag(state, 2) -> {
                showBottomTips(R.string.im_hush_room)
            }
            ChatService.hasFlag(state, 8) -> {
                showBottomTips(R.string.im_ban_group)
            }
            ChatService.hasFlag(state, 1) -> {
                showBottomTips(R.string.im_ban_user_ev)
            }
            ChatService.hasFlag(state, 4) -> {
                showBottomTips(R.string.im_ban_test_ev)
            }
            else -> {
                if (inputDialog == null || inputDialog != null && inputDialog?.isVisible == false) {
                    Logger.d(TAG, "toggleImInputPanel show send area")
                    scrollToBottomImmediately()
                    showInputEditDialog()
                } else {
                    Logger.d(TAG, "toggleImInputPanel hide send area")
                    dismissInputEditDialog()
                }
            }
        }
    }

    /**
     * Clears the draft and the saved selection after a successful send.
     */
    private fun resetInputEditContent() {
        viewModel.getNoticeText().postValue(null)
        mSelectionStart = -1
        mSelectionEnd = -1
    }

    /**
     * Closes the dialog only when it is currently visible.
     */
    private fun checkDismissInputEditDialog() {
        if (inputDialog != null && inputDialog!!.isVisible) {
            dismissInputEditDialog()
        }
    }

    /**
     * Returns false when there is no view or container. The container counts as portrait when its
     * measured height exceeds 187.5 dp in pixels; at a density of 2 the threshold is 375 px, so a
     * 400 px container qualifies. Toast-type events are always shown in non-portrait form and
     * return true; other types are shown and reported handled only in portrait.
     */
    private fun attentionDispatch(data: Attention2Student): Boolean {
        val view = this.view ?: return false
        val container = view.findViewById<AttentionContainer>(R.id.attention_container) ?: return false
        val isPortrait = container.measuredHeight > UIUtils.dip2Px(this.context, 187.5f).toInt()
        when (data.emoji_type) {
            EmojiType.EmojiTypeToast -> {
                container.showAttention(data, false)
                return true
            }
            else -> {

            }
        }
        if (isPortrait) {
            container.showAttention(data, isPortrait)
        }
        return isPortrait
    }

    /**
     * Follows the same rules for locally built attention data, but queues it on the container
     * instead of showing it at once.
     */
    private fun attentionDispatch(data: AttentionLocalData): Boolean {
        val view = this.view ?: return false
        val container = view.findViewById<AttentionContainer>(R.id.attention_container) ?: return false
        val isPortrait = container.measuredHeight > UIUtils.dip2Px(this.context, 187.5f).toInt()
        when (data.type) {
            AttentionLocalData.Type.Toast -> {
                container.enqueueAttention(data, false)
                return true
            }
            else -> {
                if (isPortrait) {
                    container.enqueueAttention(data, isPortrait)
                }
            }
        }
        return isPortrait
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending scroll so it is not run while the fragment is stopped.
        this.handler.removeMessages(MSG_AUTO_SCROLL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes all pending handler messages, including tip dismissals, when the fragment is
        // destroyed.
        this.handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
