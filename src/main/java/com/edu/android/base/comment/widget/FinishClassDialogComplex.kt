/*
 * A post-class dialog that either collects per-dimension ratings, tags and comments and submits
 * them, or, when commentInfo is null, shows an exit button that counts down and closes itself. In
 * the rating path, bindEvaluation adds one CommentDimensionItemView per configured dimension. It
 * also wires a toggle that plays popupAnimSet or dismissAnimSet to slide the panel in or out. The
 * submit button gates on isAllEvaluated before submitComment gathers each item's result and sends
 * it through CommentRepository. Animators, the timer, the delayed runnable and the request
 * disposable are kept as fields so dismiss can stop all of them in one place.
 */
package com.edu.android.base.comment.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.common.utility.ToastUtils
import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.base.comment.provider.CommentRepository
import com.edu.android.base.comment.provider.KeciConfigResponseV3
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.teach_dialog_finish_class_complex.*

import org.jetbrains.anko.g

/**
 * Description   : 带评论标签的下课弹窗
 *
 * 1. 动画
 *    1.1 入场动画
 *        1.1.1 两个半透的圆由大变小
 *        1.1.2 评论部分由下至上展开
 *    1.2 退场动画
 *        1.2.1 两个半透的圆由小变大
 *        1.2.2 评论部分由上至下收缩
 *
 */
class FinishClassDialogComplex(
    context: Context,
    private val keshiId: String,
    private val commentInfo: KeciConfigResponseV3?,
    private val params: Map<String, Any>
) : BaseDialog(context, R.style.teach_dialog_comment) {
    /**
     * Created in bindEvaluation and filled with animators inside commentContainer.post; stays null
     * in the exit-button path, as do dismissAnimSet, enterAlphaAnimSet and autoSelectedRunnable.
     */
    internal var popupAnimSet: AnimatorSet? = null
    internal var dismissAnimSet: AnimatorSet? = null
    internal var enterAlphaAnimSet: AnimatorSet? = null
    /**
     * Posted on btnShrink with a 2500 ms delay; removed by the first manual toggle and by dismiss
     * so it cannot flip the button state afterwards.
     */
    internal var autoSelectedRunnable: Runnable? = null
    /**
     * Only created in the exit-button path, and only started when the button's fade-in ends.
     */
    private var autoDismissTimer: CountDownTimer? = null
    private var submitDisposable: Disposable? = null
    /**
     * Set in onCreate; submitComment sends the whole seconds elapsed since then.
     */
    private var startTimeMillis = 0L
    /**
     * Assigned only in bindEvaluation; dismiss reads it only when commentInfo is non-null, the
     * same condition under which bindEvaluation ran.
     */
    private lateinit var evaluationConfig: EvaluationConfig

    /**
     * Mirrors btnShrink.isSelected (true while the panel is open) and is only used as an analytics
     * value.
     */
    private var expanded = false

    /**
     * Assigned at the end of bindEvaluation; the listeners and the runnable that read it only fire
     * on later events, after this assignment.
     */
    private lateinit var commonParams: MutableMap<String, Any>

    /**
     * A copy of params, so the keys added below never reach the caller's map.
     */
    private val analyticsParams = HashMap<String, Any?>(params)
    init {
        analyticsParams["type"] = "write"
        analyticsParams["status"] = "new"
        analyticsParams["position"] = "video"
    }

    /**
     * Replaced by commentInfo.abTest; it is passed to every item view and turns on the second,
     * comment-required pass in isAllEvaluated and findFirstUnratedY.
     */
    private var forceComment = true
    /**
     * Holds the message from the last failed isAllEvaluated check, which the submit click shows as
     * a toast.
     */
    private var hintText = "还没评价完哦"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because the synthetic view properties it uses
        // are looked up in this content.
        setContentView(R.layout.teach_dialog_finish_class_complex)
        // Back key and outside taps do not close the dialog; only ivBackIcon, the exit button, the
        // countdown or a successful submit call dismiss.
        setCancelable(false)
        setupViews()
        startTimeMillis = System.currentTimeMillis()

        // 打点，评价弹窗曝光
        TeaEventSender.sendEvent("comment_windows_show", analyticsParams)
    }

    private fun setupViews() {
        finishRootView.setOnClickListener {
            hideSoftInput()
        }
        ivBackIcon.setOnClickListener {
            hideSoftInput()
            dismiss()
        }
        // Posted so both Lottie views start only after the root view has been attached and laid
        // out.
        finishRootView.post {
            lottieView1.playAnimation()
            lottieView2.playAnimation()
        }

        commentInfo?.let {
            forceComment = commentInfo.abTest
            bindEvaluation()
        } ?: let {
            btnExitClass.visibility = View.VISIBLE
            btnExitClass.setOnClickListener {
                dismiss()
            }
            // The exit button fades in over 120 ms after a 250 ms delay. autoDismissTimer is
            // assigned below before that delay has passed, so onAnimationEnd finds it set.
            btnExitClass.animate()
                .setDuration(120)
                .setStartDelay(250)
                .setInterpolator(LinearInterpolator())
                .alpha(1f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        autoDismissTimer?.start()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                .start()
            // Counts down 3000 ms with a tick every 500 ms, then dismisses.
            autoDismissTimer = object : CountDownTimer(3000L, 500L) {
                override fun onFinish() {
                    dismiss()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Rounds the remaining time up to whole seconds: 2500 ms gives 2.5, shown as
                    // 3; 1999 ms gives 2.
                    Math.ceil((millisUntilFinished / 1000f).toDouble()).toFloat().toInt().let {second ->
                        btnExitClass?.let { btn ->
                            btn.text = btn.context.getString(R.string.teach_class_finish_exit_btn, second)
                        }

                    }
                }
            }
        }
    }

    private fun bindEvaluation() {
        // Both commentInfo and its evaluationConfig must be non-null here; the !! throws
        // otherwise.
        val evaluationConfig = commentInfo!!.evaluationConfig
        this.evaluationConfig = evaluationConfig!!
        btnSubmit.isSelected = false
        btnSubmit.setOnClickListener {
            // Drops clicks that come too soon after a previous one, so one tap cannot submit
            // twice.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            btnSubmit.isSelected = isAllEvaluated()
            if (btnSubmit.isSelected) {
                hideSoftInput()
                submitComment()
            } else {
                ToastUtils.showToast(context, hintText)
                // Item y values are relative to commentContent, so its own y is added to get a
                // scroll offset inside container_panel. findFirstUnratedY also shakes every
                // unrated item.
                container_panel.smoothScrollTo(0, commentContent.y.toInt() + findFirstUnratedY())
            }
        }

        commentContainer.visibility = View.VISIBLE
        // Fades the comment container in over 120 ms after 250 ms, the same timing as the exit
        // button in the other path.
        enterAlphaAnimSet = AnimatorSet().apply {

            duration = 120
            startDelay = 250
            interpolator = LinearInterpolator()


            play(
                ObjectAnimator.ofFloat(commentContainer, "alpha", 0f, 1f)
            )
        }
        enterAlphaAnimSet!!.start()

        popupAnimSet = AnimatorSet().apply {
            // This start delay is the auto-expand delay; the animators themselves are added later
            // in commentContainer.post.
            startDelay = 2500
            // 延时自动展开评价面板
            autoSelectedRunnable =  Runnable {
                btnShrink.isSelected = true
                expanded = true
                CommentAnalytics.reportCommentWindowShow(commonParams, evaluationConfig.dimensionList.size, expanded, false)
            }
            // Posted with the same 2500 ms as the set's delay, so the button switches to the
            // expanded state when the panel starts sliding up.
            btnShrink.postDelayed(autoSelectedRunnable, 2500)
        }

        dismissAnimSet = AnimatorSet()

        container_panel.fullScroll(ScrollView.FOCUS_UP)

        // 评价内容初始化
        if (evaluationConfig.dimensionList.isNullOrEmpty().not()) {
            commentContent.removeAllViews()
            evaluationConfig.dimensionList.forEachIndexed { index, config ->
                val view = CommentDimensionItemView(commentContent.context)
                view.forceComment = forceComment
                view.setData(config)
                // The position sent to analytics is 1-based (index + 1), both here and for star
                // clicks.
                view.setOnTagSelectedListener { b ->
                    CommentAnalytics.reportCommentLabelClick(commonParams, config.dimensionName, index + 1, b)
                }
                view.setOnItemClickedListener(itemListener)
                view.setOnStarLevelClickedListener {level ->
                    CommentAnalytics.reportCommentScoreClick(commonParams, config.dimensionName, index + 1, level.toString())
                    // The submit button's selected state is recomputed on each star click, so it
                    // tracks whether everything required is filled in.
                    btnSubmit.isSelected = isAllEvaluated()
                }
                commentContent.addView(view)
            }
        }

        // Runs after layout, so the root height and Lottie bounds are measured. The panel is first
        // pushed down by containerHeight, the same distance the enter and exit animators use,
        // making the two sets mirror images.
        commentContainer.post {
            val containerHeight = finishRootView.height.toFloat() - g.a(context, 76)
            commentContainer.translationY = containerHeight
            // Pivots at each view's center, so the scale animations shrink and grow around the
            // middle.
            lottieView1.pivotX = (lottieView1.right - lottieView1.left)/2f
            lottieView1.pivotY = (lottieView1.bottom - lottieView1.top)/2f
            lottieView2.pivotX = (lottieView2.right - lottieView2.left)/2f
            lottieView2.pivotY = (lottieView2.bottom - lottieView2.top)/2f
            playEnterAnimations(popupAnimSet!!, containerHeight)
            playExitAnimations(dismissAnimSet!!, containerHeight)

            popupAnimSet!!.start()

        }

        container_panel.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    hideSoftInput()
                }
            }
            return@setOnTouchListener false
        }

        val toggleClickListener = View.OnClickListener {
            // Taps are ignored while any of the three sets is running, so a second toggle cannot
            // start mid-animation.
            if (!enterAlphaAnimSet!!.isRunning && !popupAnimSet!!.isRunning && !dismissAnimSet!!.isRunning) {

                // A manual toggle cancels the pending auto-expand. The zeroed start delay makes
                // later openings start at once instead of after 2500 ms.
                btnShrink.removeCallbacks(autoSelectedRunnable)
                popupAnimSet?.cancel()
                popupAnimSet?.startDelay = 0

                // Selected means the panel is open, so the exit set closes it; otherwise the enter
                // set opens it.
                if (btnShrink.isSelected) dismissAnimSet!!.start()
                else popupAnimSet!!.start()

                btnShrink.isSelected = !btnShrink.isSelected
                expanded = btnShrink.isSelected

                CommentAnalytics.reportCommentWindowShow(commonParams, evaluationConfig.dimensionList.size, expanded, false)
            }
        }
        // 标题栏、右侧按钮可点击收合
        btnShrink.setOnClickListener(toggleClickListener)
        titleText.setOnClickListener(toggleClickListener)

        // Shared by the checkbox and its label; the text color shows the state, and
        // anonymousSelect.isSelected is what submitComment sends.
        val anonymousSelectListener = View.OnClickListener {
            anonymousSelect.isSelected = !anonymousSelect.isSelected
            if (anonymousSelect.isSelected) {
                anonymousText.setTextColor(context.resources.getColor(R.color.font_color_f0))
            } else {
                anonymousText.setTextColor(context.resources.getColor(R.color.font_color_f2))
            }
        }
        // 匿名
        anonymousSelect.setOnClickListener(anonymousSelectListener)
        anonymousText.setOnClickListener(anonymousSelectListener)

        commonParams = mutableMapOf<String, Any>(
            "comment_type" to "5",
            "scene" to "afterclass",
            "enter_from" to "classroom"
        )
        // putAll runs after the defaults, so any of the three keys present in params overrides the
        // default value.
        commonParams.putAll(params)

        // The initial exposure report always has expanded = false, since the panel only opens
        // after the delay or a tap.
        CommentAnalytics.reportCommentWindowShow(commonParams, evaluationConfig.dimensionList.size, expanded, false)
    }

    /**
     * Lazy, so one listener instance is built on first use and shared by every item view.
     */
    private val itemListener by lazy {
        object : CommentDimensionItemView.OnItemClickedListener {
            override fun onItemClicked(offsetY: Float, keyboardVisible: Boolean) {
                if (keyboardVisible) {
                    hideSoftInput()
                }
                btnSubmit.isSelected = isAllEvaluated()
                // offsetY is taken as relative to commentContent, matching the scroll math in the
                // submit click.
                container_panel.smoothScrollTo(0, (commentContent.y + offsetY).toInt())
            }
        }
    }

    override fun show() {
        super.show()

        //记录当前dialog
        window?.let {
            // Stores a weak reference to this dialog's decor view; dismiss clears it again.
            BaseApplication.getInstance().anchorView = WeakReference(it.decorView)
        }
    }

    override fun dismiss() {
        // Teardown order: stop animations and the pending runnable, then the timer and any
        // in-flight request, then the Lottie views, and close the window last.
        popupAnimSet?.cancel()
        dismissAnimSet?.cancel()
        autoSelectedRunnable?.let {
            btnShrink.removeCallbacks(it)
        }
        enterAlphaAnimSet?.cancel()
            ?: btnExitClass.animate().cancel()
        autoDismissTimer?.cancel()
        submitDisposable?.dispose()
        lottieView1.cancelAnimation()
        lottieView2.cancelAnimation()

        // 窗口实体被销毁，清理弹窗所需功能
        BaseApplication.getInstance().clearAnchorView(window?.decorView)

        // An exception from the close analytics or from super.dismiss is printed and swallowed, so
        // dismiss never throws from here.
        try {
            // Only in the rating path, where commonParams and evaluationConfig were assigned.
            commentInfo?.let {
                CommentAnalytics.reportCloseCommentWindows(commonParams, evaluationConfig.dimensionList.size, expanded)
            }
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun submitComment() {
        TeaEventSender.sendEvent("submit_comment", analyticsParams)

        // Each flag becomes true if any dimension has selected tags or a written comment; both are
        // reported only after a successful submit.
        var hasTags = false
        var hasComment = false
        val dimensionItemList: MutableList<UserEvaluationDimension> = ArrayList()

        if (commentContent != null) {
            for (i in 0 until commentContent.childCount) {
                val commentItemView = commentContent.getChildAt(i)
                if (commentItemView is CommentDimensionItemView) {
                    // An item whose getResult returns null is left out of the submitted list.
                    val dimension = commentItemView.getResult() ?: continue
                    if (!dimension.selectTags.isNullOrEmpty()) {
                        hasTags = true
                    }
                    if (!dimension.userComment.isNullOrEmpty()) {
                        hasComment = true
                    }
                    dimensionItemList.add(dimension)
                }
            }
        }

        // The button stays disabled with the loader shown until the request ends. On error they
        // are restored; on success the dialog is dismissed instead.
        btnSubmit?.isEnabled = false
        btnSubmitLoading.startAnimation()
        btnSubmitLoading?.visibility = View.VISIBLE

        // The last argument is whole seconds since onCreate, truncated: 95,400 ms becomes 95.
        val userEvaluationRecord = UserEvaluationRecord(
            evaluationConfig.configId,
            dimensionItemList,
            "",
            anonymousSelect.isSelected,
            evaluationConfig.maxGrade,
            2,
            ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt()
        )
        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // they touch views.
        submitDisposable = CommentRepository
            .submitComment(keshiId, userEvaluationRecord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    CommentAnalytics.reportSubmitComment(commonParams, evaluationConfig.dimensionList.size, anonymousSelect.isSelected, hasTags, hasComment)
                    dismiss()
                    // The toast is posted to the main looper, so it is queued after dismiss has
                    // finished.
                    Handler().post { ToastUtils.showToast(context, context.getString(R.string.comment_submit_success)) }
                },
                { e ->
                    if (e !is ApiServerException) {
                        ToastUtils.showToast(context, context.getString(R.string.comment_submit_error))
                    }
                    e.printStackTrace()
                    btnSubmit?.isEnabled = true
                    btnSubmitLoading.stopAnimation()
                    btnSubmitLoading?.visibility = View.GONE
                }
            )
    }

    private fun hideSoftInput() {
        // If the service is not an InputMethodManager, the cast gives null and nothing happens.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val activity = getActivity()
        // Volume key events go to the activity when getActivity returns one; all other keys follow
        // the normal dialog path.
        if (activity is Activity && (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return activity.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Adds to anim, to play together: both Lottie views shrink from 1 to 0.8 while fading out over
     * 380 ms, the title fades in over 120 ms, and the panel slides from containerHeight up to 0.
     */
    private fun playEnterAnimations(anim: AnimatorSet, containerHeight: Float) {
        //背后圆环入场动画
        val lottie1Animator = ObjectAnimator.ofPropertyValuesHolder(
            lottieView1,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0F)
        ).apply {
            duration = 380
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }
        val lottie2Animator = ObjectAnimator.ofPropertyValuesHolder(
            lottieView2,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0F)
        ).apply {
            duration = 380
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }

        //标题淡入动画
        val titleAnimator = ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f).apply {
            duration = 120
            interpolator = LinearInterpolator()
        }

        //评价整体上滑动画
        val containerAnimator = ObjectAnimator.ofFloat(commentContainer, "translationY", containerHeight, 0f).apply {
            duration = 380
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }

        anim.playTogether(lottie1Animator, lottie2Animator, titleAnimator, containerAnimator)
    }

    /**
     * The reverse of the enter set over 320 ms. It has no title animator, so the title stays
     * visible once shown.
     */
    private fun playExitAnimations(anim: AnimatorSet, containerHeight: Float) {
        //背后圆环退场动画
        val lottie1Animator = ObjectAnimator.ofPropertyValuesHolder(
            lottieView1,
            PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ).apply {
            duration = 320
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }
        val lottie2Animator = ObjectAnimator.ofPropertyValuesHolder(
            lottieView2,
            PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ).apply {
            duration = 320
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }

        //评价整体下滑动画
        val containerAnimator = ObjectAnimator.ofFloat(commentContainer, "translationY", 0f, containerHeight).apply {
            duration = 320
            interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
        }

        anim.playTogether(lottie1Animator, lottie2Animator, containerAnimator)
    }

    /**
     * Two passes over the items: first every item must be rated; then, if forceComment is set,
     * every item's needsComment must be true. With no commentContent or no children it returns
     * true.
     */
    private fun isAllEvaluated(): Boolean {
        commentContent?.let {
            for (n in 0 until it.childCount) {
                val isEvaluated = (it.getChildAt(n) as CommentDimensionItemView).isRated()
                if (!isEvaluated) {
                    hintText = "还没评价完哦"
                    return false
                }
            }

            if (forceComment) {
                for (n in 0 until it.childCount) {
                    val isEvaluated = (it.getChildAt(n) as CommentDimensionItemView).needsComment()
                    if (!isEvaluated) {
                        // Child n is matched with dimensionList[n], which holds when the children
                        // were built from that list. Types 0, 1 and 2 set a specific hint; any
                        // other type keeps the hint already in hintText.
                        when (evaluationConfig.dimensionList[n].type) {
                            0 -> {
                                hintText = "请选择${evaluationConfig.dimensionList[n].dimensionName}需要改进的点"
                            }
                            1 -> {
                                hintText = "请选择授课老师需要改进的点"
                            }
                            2 -> {
                                hintText = "请选择辅导老师需要改进的点"
                            }
                        }
                        return false
                    }
                }
            }


        }
        return true
    }

    /**
     * Returns the y of the first unrated item and shakes every unrated one. If all items are rated
     * and forceComment is set, it returns the first item whose needsComment is false, without
     * shaking. Otherwise it returns 0, so the scroll goes to the top of commentContent.
     */
    private fun findFirstUnratedY(): Int {
        if (commentContent != null) {
            val mutableList = mutableListOf<Int>()
            for (i in 0 until commentContent.childCount) {
                val commentItemView = commentContent.getChildAt(i) as CommentDimensionItemView
                if (!commentItemView.isRated()) {
                    mutableList.add(commentItemView.y.toInt())
                    shakeView(commentItemView)
                }
            }

            if (forceComment && mutableList.isEmpty()) {
                for (i in 0 until commentContent.childCount) {
                    val commentItemView = commentContent.getChildAt(i) as CommentDimensionItemView
                    if (!commentItemView.needsComment()) {
                        mutableList.add(commentItemView.y.toInt())
                    }
                }
            }

            // Entries follow child order, so the first entry is the first matching item in that
            // order.
            return if (mutableList.isEmpty().not()) mutableList[0] else 0
        }
        return 0
    }

    private fun shakeView(target: View?) {
        if (target != null) {
            val targetAnimator = target.animate()
            // Cancels any ViewPropertyAnimator running on the target before the shake starts.
            targetAnimator?.cancel()
        }

        val property = View.TRANSLATION_X
        // Seven evenly spaced keyframes that swing left and right with shrinking amplitude and end
        // back at 0, so the view settles where it started.
        val x = arrayOf<Keyframe>(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.166f, -(g.a(context, 5)).toFloat()),
            Keyframe.ofFloat(0.332f, (g.a(context, 5)).toFloat()),
            Keyframe.ofFloat(0.498f, -(g.a(context, 3)).toFloat()),
            Keyframe.ofFloat(0.664f, (g.a(context, 2)).toFloat()),
            Keyframe.ofFloat(0.830f, -(g.a(context, 1)).toFloat()),
            Keyframe.ofFloat(1f, 0f)
        )

        val h = PropertyValuesHolder.ofKeyframe(property, *x)
        if (target != null) {
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, h)
            // The whole shake lasts 600 ms, about 100 ms between keyframes.
            objectAnimator.setDuration(600)
            objectAnimator.start()
        }
    }
}
