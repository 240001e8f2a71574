/*
 * Shows a playback group chat list in a RecyclerView, fed by change operators from a view model,
 * and keeps it pinned to the newest message while the user sits at the bottom. Injection in
 * onAttach supplies the factory and adapter, then onViewCreated sets up the list, subscribes to
 * the view model's operators and registers a scroll listener. Each operator is mirrored into mList
 * for the adapter, and appends or reloads post a delayed message that the handler delivers to
 * handleMsg, which smooth-scrolls to the last item. The isChatRvAutoScrollState flag, shared by
 * the scroll listener, the operator callback and handleMsg, decides whether that scroll happens.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItemAdapter
import com.android.clivia.ViewItem
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.common.utility.collection.WeakHandler.IHandler
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.group.info.PlaybackGroupStudentChatInjector
import com.edu.classroom.im.ui.group.view.GroupChatPlaybackItem
import com.edu.classroom.im.ui.group.viewmodel.GroupStudentChatPlaybackViewModel
import com.edu.classroom.im.ui.view.widget.BezierScrollLinearLayoutManager

import javax.inject.Inject

/**
 * desc: 在线回看IM小组课讨论区Fragment
 */
class PlaybackGroupStudentChatFragment : Fragment(), IHandler {
    @Inject
    lateinit var logger: EventSink

    @Inject
    internal lateinit var viewModelFactory: ViewModelFactory<GroupStudentChatPlaybackViewModel>

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Lazy so the factory is read only on first use, after onAttach has injected it.
     */
    private val viewModelDelegate by lazy {
        ViewModelProviders.of(
            this, viewModelFactory
        )[GroupStudentChatPlaybackViewModel::class.java]
    }
    /**
     * Routes delayed scroll messages back to handleMsg; pending ones are dropped in onStop and
     * onDestroy.
     */
    private val handler: WeakHandler = WeakHandler(this)
    /**
     * True while the list cannot scroll further down, meaning new messages should scroll into
     * view.
     */
    private var isChatRvAutoScrollState = false
    /**
     * Backing list handed to the adapter; the same instance is mutated by every operator.
     */
    private val mList: MutableList<ViewItem> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    override fun handleMsg(msg: Message?) {
        when(msg?.what){
            MSG_AUTO_SCROLL -> {
                if (isChatRvAutoScrollState) {
                    // Empty adapters are skipped; with 5 items the scroll targets position 4.
                    adapter.itemCount.takeIf { it > 0 } ?.let {
                        // The view may already be gone when the delayed message arrives, in which
                        // case nothing scrolls.
                        view?.findViewById<RecyclerView>(R.id.rv_chat)
                            ?.smoothScrollToPosition(it - 1)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView so the lateinit fields are set before any view code reads them.
        ComponentFinder.findComponent(PlaybackGroupStudentChatInjector::class.java, this)
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.classroom_group_playback_im_student_chat_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindMessageList()
        bindListener()
        // Set last so the first append after setup scrolls to the bottom.
        isChatRvAutoScrollState = true
    }

    private fun initView() {
        val layoutManager = BezierScrollLinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_chat).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_chat).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_chat).itemAnimator = null
    }

    private fun bindMessageList() {
        val viewModel = getViewModel()
        viewModel.addChatDataListener(object : OperatorListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onOperator(operator: Operator) {
                // Every operator is reported before it is applied to the list.
                ChatLogReporter.instance.emitOperator(operator)
                when (operator) {
                    is Operator.Append -> {
                        val insertCount = operator.items.size
                        mList.addAll(operator.items.map {
                            GroupChatPlaybackItem(it)
                        })
                        // When the adapter's current list does not compare equal to mList it is
                        // submitted; otherwise the adapter is told about the change directly.
                        if (adapter.currentList != mList) {
                            adapter.submitList(mList)
                        } else {
                            // With 10 items before and 3 appended, size is 13, so positions 10 to
                            // 12 are reported as inserted.
                            adapter.notifyItemRangeInserted(mList.size - insertCount, insertCount)
                        }
                        // Appends scroll only if the user was at the bottom, so reading older
                        // messages is not interrupted.
                        adapter.currentList.let { list ->
                            if (list.isNotEmpty() && isChatRvAutoScrollState) {
                                autoScrollList()
                            }
                        }
                    }
                    is Operator.Update -> {
                    }
                    is Operator.Reload -> {
                        mList.clear()
                        mList.addAll(operator.items.map {
                            GroupChatPlaybackItem(it)
                        })
                        if (adapter.currentList != mList) {
                            adapter.submitList(mList)
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                        // A reload always scrolls, and autoScrollList resets the auto-scroll flag
                        // to true whatever the current position.
                        autoScrollList()
                    }
                    is Operator.Clear -> {
                        // Clearing leaves the auto-scroll flag unchanged.
                        mList.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun bindListener() {
        requireView().findViewById<RecyclerView>(R.id.rv_chat)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false at the bottom, so the flag turns true there.
                    isChatRvAutoScrollState = !requireView()
                        .findViewById<RecyclerView>(R.id.rv_chat).canScrollVertically(1)
                    Logger.d(
                        TAG,
                        "Is Talk-Section In Auto Scroll State: $isChatRvAutoScrollState"
                    )
                    // The isInitialized check guards getViewModel, whose lazy value needs the
                    // injected factory.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isChatRvAutoScrollState
                        && ::viewModelFactory.isInitialized) {
                        // Resting at the bottom re-enables chat in the view model.
                        getViewModel().setChatEnabled(true)
                    }
                }
            })
    }

    private fun autoScrollList() {
        isChatRvAutoScrollState = true
        // Removing first collapses a burst of calls into one scroll 50 ms after the last.
        handler.removeMessages(MSG_AUTO_SCROLL)
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 50L)
    }

    override fun onStop() {
        super.onStop()
        handler.removeMessages(MSG_AUTO_SCROLL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes all pending callbacks and messages.
        handler.removeCallbacksAndMessages(null)
    }

    private fun getViewModel() = viewModelDelegate

    companion object {
        const val TAG = "PlaybackGroupStudentChatFragment"
        /**
         * The only message value handleMsg acts on.
         */
        const val MSG_AUTO_SCROLL = 2
    }
}
