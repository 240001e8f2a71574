/*
 * Base fragment for a classroom feedback panel, with subclasses supplying every view as a nullable
 * abstract property. Problem types come from FeedbackRequestService and are cached in problemList.
 * BaseFeedAdapter shows them, and item views report picks back through the ProblemSelectListener
 * methods, which fill selectIds and selectIdWithDescription. The submit button is enabled only
 * when something is selected and, if the free-text group is visible, its text is non-empty; the
 * drawable level marks its state (0 disabled, 1 ready, 2 reload). Async callbacks check
 * mStatusViewValid before touching views, and compositeDisposable is disposed in onDestroy.
 */
package com.edu.classroom.feedback.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.allfeed.BaseFeedAdapter
import com.edu.classroom.base.ui.UiConfig
import com.edu.android.base.comment.analytics.TextWatcherAdapter
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.feedback.monitor.FeedbackLogger
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.feedback.ui.uploadImage as uploadScreenShot
import edu.drariza.feedback.ProblemType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.g
import org.json.JSONObject

abstract class FeedbackFragment : Fragment(), ProblemSelectListener {
    override var otherProblemListener: OtherProblemListener? = null

    @Inject
    lateinit var appLog: EventSink

    abstract val feedback_list: RecyclerView?
    var thisView: View? = null

    abstract val teachTextView: TextView?

    abstract val feedbackErrorText: TextView?
    @Inject
    lateinit var provider: FeedbackRequestService
    /**
     * The adapter gets a map from listener type to this fragment so item views can look up their
     * ProblemSelectListener; it is built at construction, so the same adapter is reattached if the
     * view is recreated.
     */
    var adapter = BaseFeedAdapter(hashMapOf<Class<*>, Any>(ProblemSelectListener::class.java to this))

    abstract val problemSubmitView: ImageView?
    abstract val submitLoading: ButtonLoadingView?
    override var problemSelectCount = 0

    fun getSelectCount(): Int {
        return problemSelectCount
    }

    abstract val problemInputGroupView: Group?
    abstract val etProblemInputView: TextView?
    abstract val etProblemCountView: TextView?
    override val selectIds = ArrayList<Int>()
    /**
     * Bitmap sent with submitProblem and written to disk by shotScreenImage; null means no image
     * is attached.
     */
    var viewShot: Bitmap? = null
    /**
     * True means the next click on the input opens the panel; each click flips it.
     */
    private var inputDialogState = true
    private val inputPanel: FeedbackInputPanel by lazy {
        FeedbackInputPanel()
    }
    internal var problemLoadSuccess = false
    /**
     * True only between onViewCreated and onDestroyView/onDestroy; late Rx callbacks and the hide
     * animation check it before touching views or showing toasts.
     */
    var mStatusViewValid = false
    /**
     * Filled by the room listener when the room closes and sent as "scene" with both analytics
     * events.
     */
    private var scene: String = ""

    @Inject
    lateinit var roomManager: RoomStore
    private var mOnClose: (() -> Unit)? = null
    /**
     * Cache of the last fetched list, so a later getProblemList call repopulates the adapter
     * without a network request.
     */
    private val problemList: MutableList<ProblemType> by lazy {
        ArrayList<ProblemType>()
    }

    internal var compositeDisposable = CompositeDisposable()
    /**
     * Backing list handed to the adapter; cleared and rebuilt on every setFeedbackContent call.
     */
    private val testList = mutableListOf<FeedbackViewItem>()

    /**
     * 第一个 key 存放 id ，第二个值存放此 id 对应的具体问题描述。
     */
    val selectIdWithDescription = arrayListOf<Pair<Int, String>>()

    /**
     * Keeps both selection lists in step; duplicates are not checked, so adding the same id twice
     * stores two entries in each list.
     */
    override fun addSelectedItem(id: Int, description: String) {
        selectIds.add(id)
        selectIdWithDescription.add(Pair(id, description))
    }

    fun setOnClose(onClose: () -> Unit) {
        mOnClose = onClose
    }

    // Falls back to closing the fragment itself when no close callback is set
    fun handleClose() {
        // invoke returns a non-null Unit, so removeFromParent runs only when no callback was set.
        mOnClose?.invoke() ?: LifecycleUtils.removeFromParent(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls run before super.onCreate; onEnterPageEvent returns without logging if appLog
        // has not been injected yet.
        registerRoomEventListener()
        onEnterPageEvent()
        mStatusViewValid = false
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: the panel needs its parent before initView observes its LiveData, and
        // initData fetches data into the adapter attached here; the flag is set last.
        feedback_list?.adapter = adapter
        inputPanel.parent = this
        initView()
        initData()
        mStatusViewValid = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    abstract val maskView: View?

    fun initView() {
        problemSubmitView?.setOnClickListener(SubmitClickListener(this))
        problemSubmitView?.isEnabled = false
        problemSubmitView?.apply { drawable?.level = 0 }

        etProblemInputView?.apply {
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        // Toggles the input panel on each tap, using inputDialogState to decide between show and
        // hide.
        etProblemInputView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (inputDialogState) {
                    inputPanel.show(true)
                    inputDialogState = false
                } else {
                    inputPanel.hide(true)
                    inputDialogState = true
                }
            }
        })

        // The mask takes clicks itself so taps do not reach views underneath it.
        maskView?.setOnClickListener(NoOpClickListener)

        // Text from the panel is copied into the input view, which in turn fires the text watcher
        // below.
        inputPanel.contentLiveData.observe(viewLifecycleOwner, Observer{ it ->
            etProblemInputView?.text = it
        })

        // The submit check uses the raw text, so whitespace alone counts as non-empty. Leading
        // spaces and newlines are then stripped: for "  ab", the text is reset to "ab", which
        // re-enters this watcher once with nothing to strip, and the counter shows "2/100".
        etProblemInputView?.addTextChangedListener(object: TextWatcherAdapter() {
            override fun afterTextChanged(println: Editable?) {
                checkSubmitEnable(!println.isNullOrEmpty())
                if (println == null) {
                    return
                }
                val previousText = println.toString()
                var nextText = println.toString()
                while (nextText.startsWith(" ") || nextText.startsWith("\n")) {
                    nextText = nextText.substring(1)
                }
                if (!TextUtils.equals(previousText, nextText)) {
                    etProblemInputView?.text = nextText
                }
                etProblemCountView?.text = "${nextText.length}/$EDIT_TEXT_LIMIT"
                etProblemCountView?.visibility = View.VISIBLE
                updateInputCountColor(nextText.length)
            }
        })
    }

    private var inputOverflow = false
    /**
     * Changes the color only when crossing the limit: going from 99 to 100 characters sets the
     * first color, going from 100 back to 99 restores the second. inputOverflow remembers the last
     * state so repeated calls on the same side do nothing, and reaching exactly the limit counts
     * as overflow.
     */
    private fun updateInputCountColor(count: Int) {
        val overflow = if (count >= EDIT_TEXT_LIMIT) {
            if (!inputOverflow) {
                etProblemCountView?.setTextColor(Color.parseColor("#FF4D4D"))
            }
            true
        } else {
            if (inputOverflow) {
                etProblemCountView?.setTextColor(Color.parseColor("#999999"))
            }
            false
        }
        inputOverflow = overflow
    }

    companion object {
        /**
         * Used only for the counter text and its color; the text itself is not cut to this length
         * here.
         */
        const val EDIT_TEXT_LIMIT = 100
    }

    fun initData() {
        // Lets item views open or close the free-text input and ask for a new submit check.
        otherProblemListener = object : OtherProblemListener {
            override fun onInputShow() {
                showEditView(true)
                problemInputShowAnim()
            }

            override fun onInputHide() {
                hideSoftInput()
                problemInputHideAnim()
            }

            override fun onSubmitCheck() {
                checkSubmitEnable()
            }
        }
        // Resets to the no-input, disabled state, then loads problems without the retry spinner.
        showEditView(false)
        submitLoading?.visibility = View.GONE
        problemSubmitView?.isEnabled = false
        problemSubmitView?.apply { drawable?.level = 0 }
        getProblemList(false)
    }

    private fun problemInputShowAnim() {
        // Grows the input height between the two g.a values over 200 ms, scrolling the list to its
        // last item each frame so the growing input stays in view; context!! throws if the
        // fragment is detached.
        val animator = ValueAnimator.ofInt(g.a(context!!, 30f), g.a(context!!, 72f)).setDuration(200)
        animator.addUpdateListener { animator_ ->
            etProblemInputView?.layoutParams?.height =
                animator_.animatedValue.toString().toInt()
            etProblemInputView?.requestLayout()
            feedback_list?.scrollToPosition(adapter.itemCount - 1)
        }
        animator.start()
    }

    private fun problemInputHideAnim() {
        // Shrinks the input height to 0 over 200 ms.
        val animator = ValueAnimator.ofInt(g.a(context!!, 72f), 0).setDuration(200)
        animator.start()
        animator.addUpdateListener { animator_ ->
            etProblemInputView?.layoutParams?.height =
                animator_.animatedValue.toString().toInt()
            etProblemInputView?.requestLayout()
        }
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: android.animation.Animator?) {
            }

            // Both end overloads hide the group; the platform calls only one of them when both are
            // overridden, so showEditView(false) runs once, and only while the view is still
            // valid.
            override fun onAnimationEnd(animation: android.animation.Animator?, isReverse: Boolean) {
                if (mStatusViewValid) {
                    showEditView(false)
                }
            }

            override fun onAnimationEnd(animation: android.animation.Animator?) {
                if (mStatusViewValid) {
                    showEditView(false)
                }
            }

            override fun onAnimationCancel(animation: android.animation.Animator?) {
            }

            override fun onAnimationStart(animation: android.animation.Animator?) {
            }

            override fun onAnimationStart(animation: android.animation.Animator?, isReverse: Boolean) {
            }

        })
    }

    /**
     * Uses the decor view's window token; does nothing when the fragment has no activity.
     */
    fun hideSoftInput() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            activity?.window?.decorView?.let {
                hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Re-checks the button because whether the input is visible changes what counts as valid.
     */
    private fun showEditView(show: Boolean) {
        problemInputGroupView?.visibility = if (show) View.VISIBLE else View.GONE
        checkSubmitEnable()
    }

    private fun checkSubmitEnable() {
        // Text is required only while the input group is visible; when it is hidden, the selection
        // alone decides.
        val editValid = if (problemInputGroupView?.visibility == View.VISIBLE) {
            (etProblemInputView?.text?.toString() ?: "").isNotEmpty()
        } else true
        checkSubmitEnable(editValid)
    }

    /**
     * For example, valid text with 0 selected items still gives a disabled button at level 0.
     */
    private fun checkSubmitEnable(editValid: Boolean) {
        problemSubmitView?.apply {
            isEnabled = editValid && getSelectCount() > 0
            drawable?.level = if (isEnabled) 1 else 0
        }
    }

    private fun registerRoomEventListener() {
        // Of this listener's callbacks, only onRoomClosed does anything; it records the close
        // reason as the scene.
        roomManager.addRoomListener(object : RoomListener {
            override fun onRoomClosed(status: CloseStatus) {
                scene = toScene(status)
            }

            override fun onEvent(event: Any) {
            }

            override fun onMessage(message: Any) {
            }
        })
    }

    private fun toScene(status: CloseStatus): String {
        // Only KickOut maps to a named scene; every other status gives an empty string.
        return when (status) {
            CloseStatus.KickOut -> "inclass"
            else -> ""
        }
    }

    private fun onEnterPageEvent() {
        if (!this::appLog.isInitialized) {
            return
        }
        val bundle = Bundle()
        bundle.putString("scene", scene)
        appLog.onEvent("enter_feedback_page", bundle)
    }

    /**
     * With a cached list, the adapter is refilled and the success state is shown at once.
     * Otherwise the button is disabled and a request is made; when retry is true, the loading view
     * spins until doFinally stops it, whether the request succeeds or fails.
     */
    internal fun getProblemList(retry: Boolean) {
        if (problemList.isNotEmpty()) {
            setFeedbackContent(problemList.toMutableList())
            problemLoadSuccess = true
            loadProblemListSuccess()
        } else {
            problemSubmitView?.isEnabled = false
            problemSubmitView?.apply { drawable?.level = 0 }
            if (retry) {
                submitLoading?.visibility = View.VISIBLE
                submitLoading?.startAnimation()
            }
            val disposable = provider.getProblemList()
                .doFinally {
                    if (retry) {
                        submitLoading?.stopAnimation()
                        submitLoading?.visibility = View.GONE
                    }
                }
                .subscribe({ response ->
                    val problemTypeList = response?.problem_type_list ?: emptyList<ProblemType>()
                    problemList.clear()
                    problemList.addAll(problemTypeList)
                    setFeedbackContent(problemTypeList)
                    problemLoadSuccess = true
                    loadProblemListSuccess()
                }, {
                    // On failure, the error text replaces the instructions, and the button is set
                    // enabled at level 2 as the reload button.
                    switchProblemReLoadingState()
                })
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Success state: the error text is hidden, the instructions are shown, and the button waits at
     * level 0 until something is selected.
     */
    private fun loadProblemListSuccess() {
        problemSubmitView?.isEnabled = false
        problemSubmitView?.apply { drawable?.level = 0 }
        feedbackErrorText?.visibility = View.GONE
        teachTextView?.visibility = View.VISIBLE
        submitLoading?.visibility = View.GONE
        problemSubmitView?.visibility = View.VISIBLE
    }

    /**
     * Reload state: the button is enabled at level 2 so a tap can retry the load.
     */
    private fun switchProblemReLoadingState() {
        problemSubmitView?.isEnabled = true
        problemSubmitView?.apply { drawable?.level = 2 }
        submitLoading?.visibility = View.GONE
        feedbackErrorText?.visibility = View.VISIBLE
        teachTextView?.visibility = View.GONE
        problemSubmitView?.visibility = View.VISIBLE
    }

    /**
     * New items start unselected, so every selection record and the count are reset before the
     * adapter gets the list.
     */
    fun setFeedbackContent(list: List<ProblemType>?) {
        selectIds.clear()
        selectIdWithDescription.clear()
        problemSelectCount = 0
        testList.clear()
        list?.forEach {
            testList.add(FeedbackViewItem(it))
        }
        adapter.setItems(testList)
    }

    override fun removeSelectedItem(id: Int) {
        // With an Int argument, this removes the first element equal to the id, not the item at
        // that index. The loop below breaks right after its removal, so only one matching pair is
        // dropped and the list is not changed while being iterated further.
        selectIds.remove(id)
        for (stringResPair in selectIdWithDescription) {
            if (stringResPair.first == id) {
                selectIdWithDescription.remove(stringResPair)
                break
            }
        }
    }

    /**
     * Returns the pair's first value only when it is an Int; any other pair, or null, gives null.
     */
    override fun getTypeId(pair: Pair<*, *>?): Int? {
        return if (pair != null && pair.first is Int) {
            pair.first as Int?
        } else null
    }

    /**
     * The selection lists are passed as they are, not copied.
     */
    private fun submitProblem() {
        val ids = selectIds
        val content = selectIdWithDescription

        val contentTrim = etProblemInputView?.text?.trim() ?: ""
       // Blocks short descriptions while the input is visible: a trimmed "abcd" (4 characters)
       // shows a toast and stops, while "abcde" goes on.
       if (problemInputGroupView?.visibility == View.VISIBLE && contentTrim.length < 5) {
           if (!mStatusViewValid) return
           showToast("问题描述请大于5个字")
           return
       }
        problemSubmitView?.isEnabled = false
        problemSubmitView?.apply { drawable?.level = 0 }
        submitLoading?.visibility = View.VISIBLE
        submitLoading?.startAnimation()

        // The request runs on the io scheduler and its results arrive on the main thread;
        // doFinally re-enables the button and stops the spinner whatever the outcome.
        val disposable = provider.submitProblemWithImage(ids, contentTrim.toString(), viewShot)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                problemSubmitView?.isEnabled = true
                submitLoading?.visibility = View.GONE
                submitLoading?.stopAnimation()
            }
            .subscribe({
                // On success, the event is logged with the chosen descriptions, the panel is
                // closed, and a thank-you toast is shown.
                if (!mStatusViewValid) return@subscribe
                onSubmitProblemEvent(content)
                handleClose()
                problemSubmitView?.apply { drawable?.level = 0 }
                showToast("感谢您的反馈")
            }, {
                if (!mStatusViewValid) return@subscribe
                // 手动保持 button select 态
                problemSubmitView?.apply { drawable?.level = 1 }
                // Server errors show the server's message, if any, and report state 1 with
                // duration 0; any other error uses showMyToast.
                when (it) {
                    is ApiServerException -> {
                        if (!it.message.isNullOrEmpty()) {
                            showToast(it.message ?: "")
                        }
                        monitorClassFeedback(1, 0L)
                    }
                    else -> {
                        showMyToast()
                    }
                }
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Runs the same length check and loading UI as submitProblem, then hands the data to the
     * four-argument submitProblemV2 on Dispatchers.IO; the button and spinner are not restored in
     * this method.
     */
    suspend fun submitProblemV2() {
        val ids = selectIds
        val content = selectIdWithDescription

        val contentTrim = etProblemInputView?.text?.trim() ?: ""
        if (problemInputGroupView?.visibility == View.VISIBLE && contentTrim.length < 5) {
            if (!mStatusViewValid) return
            showToast("问题描述请大于5个字")
            return
        }
        problemSubmitView?.isEnabled = false
        problemSubmitView?.apply { drawable?.level = 0 }
        submitLoading?.visibility = View.VISIBLE
        submitLoading?.startAnimation()
        withContext(Dispatchers.IO) {
            submitProblemV2(null, ids, contentTrim, content)
        }
    }

    /**
     * Open so that subclasses can replace the message shown for errors that are not server errors.
     */
    open fun showMyToast() {
        showToast("网络有问题，请稍后提交")
    }

    /**
     * Sends the descriptions in selection order as "trouble_type", along with the current scene.
     */
    internal fun onSubmitProblemEvent(idWithDescription: List<Pair<Int, String>>) {
        val feedbackDescription = arrayListOf<String>()
        for (index in idWithDescription.indices) {
            feedbackDescription.add(idWithDescription[index].second)
        }

        val bundle = Bundle()
        bundle.putString("scene", scene)
        bundle.putStringArrayList("trouble_type", feedbackDescription)
        appLog.onEvent("submit_feedback", bundle)
    }

    fun showToast(msg: String) {
        context?.let {
            UiConfig.get().toast.showToast(it, msg)
        }
    }

    /**
     * Only state 0 adds the duration to the category object; other states send just the metric.
     */
    internal fun monitorClassFeedback(state: Int, duration: Long) {
        val category = JSONObject()
        if (state == 0) {
            category.put("class_feedback_duration", duration)
        }
        val metric = JSONObject().put("class_feedback_state", state)
        EventMonitor.reportServiceEvent("classroom", "class_feedback", metric, category, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mStatusViewValid = false
        // Disposing cancels pending requests; with RxJava, anything added to a disposed
        // CompositeDisposable afterwards is disposed at once.
        compositeDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so callbacks that arrive after this must not touch
        // views.
        mStatusViewValid = false
    }

    interface OtherProblemListener {
        fun onInputShow()
        fun onInputHide()
        fun onSubmitCheck()
    }

    /**
     * Ignores its receiver and returns index dashes, so "-".times(3) gives "---".
     */
    fun String.times(index: Int): String {
        val sb = StringBuffer()
        repeat(index) {
            sb.append("-")
        }
        return sb.toString()
    }

    /**
     * Iterative pre-order walk: children are pushed in reverse so the first child is popped first.
     * Every view is logged with dashes and a number for its depth, but children of a ViewGroup
     * that is not VISIBLE are skipped. The full dump is logged as one bundle entry.
     */
    internal fun depthFirst(root : View?) {
        if (root == null) return
        val sb = StringBuffer()
        var stack = LinkedList<Pair<Int, View>>().also {
            it.push(Pair(0, root))
        }
        while (stack.isNotEmpty()) {
            val node = stack.pop()
            sb.append("${"-".times(node.first)} index  ${node.first} ${node.second}")
            sb.append(System.getProperty("line.separator"))
            if (node.second is ViewGroup) {
                val group = (node.second) as ViewGroup
                if (group.visibility == View.VISIBLE) {
                    for (i in group.childCount -1 downTo 0) {
                        val childView = group.getChildAt(i)
                        stack.push(Pair(node.first + 1, childView))
                    }
                }
            }
        }

        FeedbackLogger.i(
            "feedback_view_hierarchy",
            bundleOf(
            "level " to sb.toString()
        ))
    }

    /**
     * Saves viewShot to a file and returns a one-element array holding its path, or an empty
     * string when there is no bitmap, no context or no saved file.
     */
    suspend fun shotScreenImage(): Array<String> {
        val file = viewShot?.let {
            context?.let { ctx -> ScreenShotUtils.saveBitmapSuspend(ctx, it, false) }
        }
        FeedbackLogger.i("shotScreenImage result $file")
        return arrayOf(file?.absolutePath ?: "")
    }

    /**
     * Returns null for a null or empty folders value; otherwise runs the top-level submitLog on
     * Dispatchers.IO with a fresh list.
     */
    suspend fun submitLog(folders: String?): List<String>? {
        if (TextUtils.isEmpty(folders)) {
            return null
        }
        val list = ArrayList<String>()
        return withContext(Dispatchers.IO) {
            com.edu.classroom.feedback.ui.submitLog(folders, list)
        }
    }

    /**
     * Runs the screenshot upload on Dispatchers.IO and returns an empty list when it yields null.
     */
    suspend fun uploadImage(): List<String> {
        val list = ArrayList<String>()
        return withContext(Dispatchers.IO) {
            uploadScreenShot() ?: list
        }
    }
}
