/*
 * Loads a list of problem types from FeedbackProvider, shows them through BaseFeedAdapter, tracks
 * which types the user picks, and submits the picked ids with optional text and the viewShot
 * bitmap. Subclasses supply every view through the nullable abstract properties, so UI calls made
 * while a view is absent do nothing. onCreate registers the room listener and logs page entry.
 * onViewCreated attaches the adapter, runs initView and initData (which starts the first load),
 * and only then sets mStatusViewValid. The single submit image also acts as a reload button after
 * a failed load, and its drawable level encodes that state: 0 disabled, 1 enabled, 2 reload.
 */
package edu.jalbelia.classroom.feedback.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import edu.jalbelia.classroom.base.applog.IAppLog
import edu.jalbelia.classroom.base.monitor.EventReporter
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedAdapter
import edu.jalbelia.classroom.base.ui.utils.ClickGuard
import edu.jalbelia.classroom.base.ui.utils.SimpleTextWatcher
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.feedback.data.provider.FeedbackProvider
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.drariza.feedback.ProblemType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jetbrains.anko.dip
import org.json.JSONObject

/**
 * Description :投诉页面交互物料
 */
abstract class FeedbackFragment : Fragment(), FeedbackItemListener {

    /**
     * Must be injected before onCreate, because registerRoomEventListener uses roomManager
     * directly.
     */
    @Inject
    lateinit var roomManager: RoomManager

    @Inject
    lateinit var appLog: IAppLog

    @Inject
    lateinit var provider: FeedbackProvider

    /**
     * Set once a problem list is shown; the submit click reads it to choose between reloading and
     * submitting.
     */
    private var problemLoadSuccess = false
    /**
     * Read through selectCount by checkSubmitEnable; setFeedbackContent resets it to 0, and
     * add/removeSelectedItem here do not change it.
     */
    override var problemSelectCount = 0

    /**
     * Optional callback that handleClose runs instead of closing the fragment itself.
     */
    private var mOnClose: (() -> Unit)? = null

    var thisView: View? = null
    /**
     * Passed as the screenshot argument of provider.submitProblem; it may stay null.
     */
    var viewShot: Bitmap? = null

    /**
     * Created on first use; its contentLiveData pushes text back into etProblemInputView.
     */
    private val inputPanel by lazy { HalfInputPanel(this) }
    /**
     * Remembers whether the counter is red, so the text color is only set when the length crosses
     * the threshold.
     */
    private var inputOverflow = false

    override var otherProblemListener: OtherProblemListener? = null

    /**
     * Callbacks for showing and hiding the free-text input and for text changes; initData installs
     * the implementation that drives the animations and the submit check.
     */
    interface OtherProblemListener {
        fun onProblemInputShow()

        fun onProblemInputHide()

        fun onInputChanged()
    }

    /**
     * Maps the FeedbackItemListener class to this fragment, so item views can reach
     * addSelectedItem and removeSelectedItem.
     */
    var adapter =
        BaseFeedAdapter(
            hashMapOf(FeedbackItemListener::class.java to this)
        )
    /**
     * Ids sent on submit; kept in step with selectIdWithDescription by add/removeSelectedItem.
     */
    val selectIds = arrayListOf<Int>()
    /**
     * True means the next tap on the input field opens the panel; each tap flips it.
     */
    private var inputDialogState = true

    //是否初始化了UI控件
    var mStatusViewValid = false

    val selectCount: Int
        get() = problemSelectCount

    /**
     * Appends to both lists without checking for duplicates, so adding the same id twice stores it
     * twice.
     */
    override fun addSelectedItem(typeId: Int, description: String) {
        selectIds.add(typeId)
        selectIdWithDescription.add(typeId to description)
    }

    /**
     * Set by the room listener to "inclass" while the room is Active, otherwise empty; sent with
     * both analytics events.
     */
    private var scene = ""
    /**
     * Kept for the life of the fragment instance, so getProblemList can reuse a fetched list
     * without another request.
     */
    private val problemList by lazy { arrayListOf<ProblemType>() }
    private val disposableList by lazy { arrayListOf<Disposable>() }

    private var testList = mutableListOf<FeedbackViewItem>()

    val selectIdWithDescription = arrayListOf<Pair<Int, String>>()

    /**
     * scene is only set when the room listener is called back, so the entry event logs it empty
     * unless that has already happened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        registerRoomEventListener()
        onEnterPageEvent()
        mStatusViewValid = false
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before initData so that the items set by setFeedbackContent have
        // a list to render in.
        feedback_list?.adapter = adapter
        initView()
        initData()
        // Set last, so async callbacks only touch the UI after views and listeners are wired.
        mStatusViewValid = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun initView() {
        problemSubmitView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ClickGuard decides whether this tap is let through; if not, the tap is ignored.
                if (!ClickGuard.allowed()) {
                    return
                }
                // If no list has been shown, the tap retries the load with the spinner instead of
                // submitting.
                if (!problemLoadSuccess) {
                    getProblemList(true)
                    return
                }
                submitProblem()
            }
        })

        //初始化都不可点
        problemSubmitView?.isEnabled = false
        // Level 0 is the disabled look; checkSubmitEnable later switches between 0 and 1.
        problemSubmitView?.drawable?.level = 0

        // Lets long text scroll inside the field's limited height.
        etProblemInputView?.movementMethod = ScrollingMovementMethod.getInstance()
        //使对话框输入的双向绑定
        // 点击展开全屏输入框
        etProblemInputView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Alternates between opening and closing the half input panel on each tap.
                if (inputDialogState) {
                    inputPanel.show(true)
                    inputDialogState = false
                } else {
                    inputPanel.hide(true)
                    inputDialogState = true
                }
            }
        })

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed.
        inputPanel.contentLiveData.observe(viewLifecycleOwner, {
            etProblemInputView?.setText(it as String?)
        })

        etProblemInputView?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Checked before trimming; the setText below reruns this watcher with the trimmed
                // text. Example: typing " a" becomes "a", the watcher runs again and shows
                // "1/100".
                checkSubmitEnable(!(editable == null || editable.isEmpty()))
                if (editable == null) {
                    return
                }
                var cs = editable.toString()
                var content = editable.toString()
                // Strips leading spaces and newlines one character at a time; trailing whitespace
                // is kept.
                while (content.startsWith(" ") || content.startsWith("\n")) {
                    content = content.substring(1)
                }
                // setText only runs when something was stripped; calling it on every change would
                // make the watcher run again without end.
                if (!TextUtils.equals(cs, content)) {
                    etProblemInputView?.text = content
                }
                // Shows the trimmed length over 100; this method does not cap the text, so 120
                // characters shows "120/100" in red.
                etProblemCountView?.text = "${content.length}/100"
                etProblemCountView?.visibility = View.VISIBLE

                updateInputCountColor(content.length)

            }
        })


    }

    /**
     * Below 100 the counter is gray; at 100 or more it is red. Example: 99 gives gray, 100 gives
     * red, back to 99 gives gray again.
     */
    private fun updateInputCountColor(length: Int) {
        inputOverflow = when {
            length < 100 -> {
                if (inputOverflow) {
                    etProblemCountView?.setTextColor(Color.parseColor("#999999"))
                }
                false
            }
            else -> {
                if (!inputOverflow) {
                    etProblemCountView?.setTextColor(Color.parseColor("#FF4D4D"))
                }
                true
            }

        }
    }


    fun initData() {
        // Showing the input expands it and updates the submit state; hiding it closes the keyboard
        // and collapses the field.
        otherProblemListener = object : OtherProblemListener {
            override fun onProblemInputShow() {
                showEditView(true)
                problemInputShowAnim()
            }

            override fun onProblemInputHide() {
                hideSoftInput()
                problemInputHideAnim()
            }

            override fun onInputChanged() {
                checkSubmitEnable()
            }

        }
        // Starts with the input hidden, no spinner and a disabled button, then loads the list
        // without the spinner.
        showEditView(false)
        submitLoading?.visibility = View.GONE

        problemSubmitView?.isEnabled = false
        problemSubmitView?.drawable?.level = 0
        getProblemList(false)
    }

    private fun problemInputShowAnim() {
        // Animates the field height from 30dp to 72dp over 200 ms; context!! throws if the
        // fragment is detached.
        val animator = ValueAnimator.ofInt(
            context!!.dip(30f),
            context!!.dip(72f)
        ).setDuration(200)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                etProblemInputView?.layoutParams?.height =
                    (animation.getAnimatedValue().toString()).toInt()
                etProblemInputView?.requestLayout()
                // Scrolls to the last item on every frame so the growing field stays in view.
                feedback_list?.scrollToPosition(adapter.itemCount - 1)
            }
        })
        animator.start()
    }

    private fun problemInputHideAnim() {
        // Collapses the field from 72dp to 0 over 200 ms.
        val animator = ValueAnimator.ofInt(context!!.dip(72f), 0).setDuration(200)
        animator.start()

        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                etProblemInputView?.layoutParams?.height =
                    (animation.getAnimatedValue().toString()).toInt()
                etProblemInputView?.requestLayout()
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) = Unit
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) = Unit
            override fun onAnimationCancel(animation: Animator?) = Unit
            override fun onAnimationRepeat(animation: Animator?) = Unit

            // Hides the input group when the animation ends, but only while the views are still
            // valid; both end overloads do the same thing.
            override fun onAnimationEnd(animation: Animator?) {
                if (mStatusViewValid) {
                    showEditView(false)
                }
            }

            override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                if (mStatusViewValid) {
                    showEditView(false)
                }
            }
        });
    }

    /**
     * Uses the decor view's window token to close the keyboard; does nothing without an activity
     * or input service.
     */
    fun hideSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            activity?.window?.decorView?.let { it ->
                imm.hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
            }
        }
    }

    /**
     * Rechecks the submit state, because whether text is required depends on this visibility.
     */
    private fun showEditView(show: Boolean) {
        problemInputGroupView?.visibility = if (show) View.VISIBLE else View.GONE
        checkSubmitEnable()
    }


    private fun checkSubmitEnable() {
        // With the input group visible, non-empty text is required; with it hidden, text is not
        // required.
        val canSubmit = if (problemInputGroupView?.visibility == View.VISIBLE) {
            (etProblemInputView?.text?.toString() ?: "").isNotEmpty()
        } else {
            true
        }

        checkSubmitEnable(canSubmit)
    }

    private fun checkSubmitEnable(canSubmit: Boolean) {

        // Submit is enabled only when canSubmit holds and at least one type is selected. Example:
        // selectCount 2 with the input hidden gives enabled, level 1; with the input shown and
        // empty it gives level 0.
        val hasSelect = selectCount > 0

        problemSubmitView?.isEnabled = canSubmit && hasSelect

        if (problemSubmitView?.isEnabled == true) {
            problemSubmitView?.drawable?.level = 1
        } else {
            problemSubmitView?.drawable?.level = 0
        }

    }

    private fun registerRoomEventListener() {
        roomManager.addRoomListener(object : RoomListener {
            override fun onStatusChanged(status: RoomStatus) {
                scene = status.toScene()
            }

            override fun onEvent(e: Any) {

            }

            override fun onCleared(it: Any) {

            }
        })
    }

    private fun RoomStatus.toScene(): String = when (this) {
        RoomStatus.Active -> {
            "inclass"
        }
        else -> {
            ""
        }
    }


    private fun onEnterPageEvent() {
        // Returns without logging if injection has not happened yet.
        if (!::appLog.isInitialized) {
            return
        }
        appLog.logEvent("enter_feedback_page", Bundle().apply {
            putString("scene", scene)
        })
    }

    private fun getProblemList(showLoading: Boolean) {
        // Hands the adapter a copy of the cached list, so later changes to problemList do not
        // reach it.
        if (problemList.isNotEmpty()) {
            val newList =
                ArrayList<ProblemType>(problemList)
            setFeedbackContent(newList)
            problemLoadSuccess = true
            loadProblemListSuccess()
            return
        }
        problemSubmitView?.isEnabled = false
        problemSubmitView?.drawable?.level = 0
        if (showLoading) {
            submitLoading?.visibility = View.VISIBLE
            submitLoading?.startLoading()
        }
        provider.getProblemList()
            .doFinally {
                if (showLoading) {
                    submitLoading?.stopLoading()
                    submitLoading?.visibility = View.GONE
                }
            }
            .subscribe({
                // A null response is treated as an empty list and still counts as a successful
                // load.
                val list: List<ProblemType> = it?.problem_type_list ?: emptyList()
                problemList.clear()
                problemList.addAll(list)
                setFeedbackContent(list)
                problemLoadSuccess = true
                loadProblemListSuccess()
            }, {
                // Any load error switches the button to its reload state.
                switchProblemReLoadingState()
            })
            .also(disposableList::add)
    }

    private fun loadProblemListSuccess() {
        // The button is disabled again because setFeedbackContent has just cleared the selection.
        problemSubmitView?.isEnabled = false
        problemSubmitView?.drawable?.level = 0
        feedbackErrorText?.visibility = View.GONE
        teachTextView?.visibility = View.VISIBLE
        submitLoading?.visibility = View.GONE
        problemSubmitView?.visibility = View.VISIBLE
    }

    private fun switchProblemReLoadingState() {
        // 获取反馈信息失败，展示重新加载
        problemSubmitView?.isEnabled = true
        problemSubmitView?.drawable?.level = 2
        submitLoading?.visibility = View.GONE
        feedbackErrorText?.visibility = View.VISIBLE
        teachTextView?.visibility = View.GONE
        problemSubmitView?.visibility = View.VISIBLE
    }

    fun setFeedbackContent(
        list: List<ProblemType>?
    ) {
        // New items invalidate any earlier selection, so ids, descriptions and the count are all
        // reset.
        selectIds.clear()
        selectIdWithDescription.clear()
        problemSelectCount = 0
        testList.clear()
        list?.forEach {
            testList.add(FeedbackViewItem(it))
        }

        adapter.setItems(testList)
    }

    override fun removeSelectedItem(typeId: Int) {
        selectIds.remove(typeId)

        // Removes only the first matching pair; the break also ends the loop before iterating over
        // a list that has just been modified.
        for (id in selectIdWithDescription) {
            if (id.first == typeId) {
                selectIdWithDescription.remove(id)
                break
            }
        }
    }

    override fun getTypeId(typeId: Pair<*, *>?): Int? {
        // Returns the first element if it is an Int, otherwise null.
        return typeId?.first as? Int
    }

    private fun submitProblem() {
        // Refers to the same list, not a copy, so later selection changes before the success
        // callback show up in the logged event.
        val idWithDescription = selectIdWithDescription
        val description = etProblemInputView?.text?.trim() ?: ""

        if (problemInputGroupView?.visibility == View.VISIBLE) {
            // When the input is visible, the trimmed text must have at least 5 characters; "abcd"
            // (4) shows a hint toast and sends nothing.
            if (description.length < 5) {
                if (mStatusViewValid) {
                    showToast("问题描述请大于5个字")
                } else {
                    return
                }
                return
            }
        }

        // commit
        problemSubmitView?.isEnabled = false
        // Disables the button and shows the spinner so the request cannot be sent twice.
        problemSubmitView?.drawable?.level = 0
        submitLoading?.visibility = View.VISIBLE
        submitLoading?.startLoading()

        // The request runs on the io scheduler and results come back on the main thread.
        provider.submitProblem(selectIds, description.toString(), viewShot)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Re-enables the button on both outcomes; each handler then sets the drawable
                // level.
                problemSubmitView?.isEnabled = true
                submitLoading?.visibility = View.GONE
                submitLoading?.stopLoading()
            }
            .subscribe(
                {
                    // Skips all UI work if the view has been destroyed while the request was
                    // running.
                    if (!mStatusViewValid) {
                        return@subscribe
                    }
                    // 上报成功事件
                    onSubmitProblemEvent(idWithDescription)
                    handleClose()
                    problemSubmitView?.drawable?.level = 0
                    showToast("感谢你的反馈")
                },
                {
                    if (!mStatusViewValid) {
                        return@subscribe
                    }
                    // Errors that are not ApiServerException get the network toast and level 1.
                    if (it !is ApiServerException) {
                        showMyToast()
                        problemSubmitView?.drawable?.level = 1
                        return@subscribe
                    }
                    if (!it.message.isNullOrEmpty()) {
                        showToast(if (it.message == null) "" else it.message!!)
                    }
                    problemSubmitView?.drawable?.level = 1
                    // Server errors are reported to the monitor with state 1.
                    monitorClassFeedback(1, 0)

                }
            )
            .also(disposableList::add)
    }


    /**
     * Open, so subclasses can replace the network error toast.
     */
    open fun showMyToast() {
        showToast("网络有问题，请稍后提交")
    }


    private fun onSubmitProblemEvent(idWithDescription: List<Pair<Int, String>>) {
        // Logs the scene and the descriptions of the selected types, in the order they were
        // selected.
        appLog.logEvent("submit_feedback", Bundle().apply {
            putString("scene", scene)
            val typeList = arrayListOf<String>()
            idWithDescription.forEach {
                typeList.add(it.second)
            }
            putStringArrayList("trouble_type", typeList)
        })
    }

    fun showToast(msg: String) {
        // No toast is shown when the fragment is detached.
        val context = context
        if (context != null)
            ToastHelper.ToastManager.instance().toaster()
                .show(context, msg)
    }

    /**
     * Supplied by the subclass; each may be null when its view is not available.
     */
    abstract val feedback_list: RecyclerView?

    abstract val teachTextView: TextView?

    abstract val submitLoading: ButtonLoadingView?

    abstract val feedbackErrorText: TextView?

    abstract val problemSubmitView: ImageView?

    abstract val problemInputGroupView: Group?

    abstract val etProblemInputView: TextView?

    abstract val etProblemCountView: TextView?

    private fun monitorClassFeedback(state: Int, duration: Long) {
        val categories = JSONObject()
        // Duration is only added for state 0; the submit error path passes state 1, so categories
        // stay empty.
        if (state == 0) {
            categories.put("class_feedback_duration", duration)
        }
        EventReporter.report(
            "classroom",
            "class_feedback",
            JSONObject()
                .put("class_feedback_state", state),
            categories,
            null,
            null
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mStatusViewValid = false
        // Disposes every load and submit subscription and empties the list.
        disposableList.forEach { it.dispose() }
        disposableList.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the views invalid so pending callbacks skip UI work; subscriptions keep running
        // until onDestroy.
        mStatusViewValid = false
    }

    fun handleClose() {
        // invoke() returns Unit, which is never null, so FragmentUtils.close only runs when no
        // callback has been set.
        if (mOnClose == null || mOnClose?.invoke() == null) {
            FragmentUtils.close(this)
        }
    }

    fun setOnClose(onClose: () -> Unit) {
        // Replaces any earlier callback.
        this.mOnClose = onClose
    }

}
