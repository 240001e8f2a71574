/*
 * Shows a course rating panel with several dimensions, checks that every shown dimension is rated,
 * and submits one UserEvaluationRecord through CommentRepository. When enterFrom is 0 the panel
 * opens in a short middle state: tapping the background does not close it, only the first
 * dimension is shown and submit is hidden. There the first rating adds the other dimensions and
 * runs expandAnimator up to full height. startAnimator slides the panel in and fades bgView, and
 * it is reversed before every delayed finish. validateComment, hasAnyRated and getFirstUnratedTop
 * walk the commentContent rows by index, and the analytics calls share commonParams built in
 * shouldLoadData.
 */
package com.edu.classroom.comment.ui.activity

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.base.comment.provider.CommentRepository
import com.edu.android.base.comment.widget.CommentDimensionItemView
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.NetHelper
import com.edu.android.daliketang.R
import com.edu.android.daliketang.videohomework.extra
import com.edu.android.daliketang.videohomework.extraNotNull
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.DeviceUtils
import com.edu.android.utils.external.ScreenUtils
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_complex_comment_edit.*
import org.jetbrains.anko.g

@RouteUri("//comment/editComplex")
class ComplexCommentEditActivity : BaseActivity() {

    private val keciId by extraNotNull<String>("keci_id")
    private val bankeId by extraNotNull<String>("banke_id")
    private val keshiId by extraNotNull<String>("keshi_id")
    private val roomId by extraNotNull<String>("room_id")
    private val enterFrom by extra<Int>("enter_from", 1)
    /**
     * Only the value 1 is reported as "inclass" in commonParams; any other value counts as after
     * class.
     */
    private val commentTimeStage by extraNotNull<Int>("comment_time_stage", 1) // 1课中 其他为课后
    private val handler by lazy { Handler() }
    private val commentInfo by extra<EvaluationConfig>("comment_info")
    /**
     * Set to false only when enterFrom is 0. It then also picks the middle-state layout, the
     * lottie loop and which dimensions are added.
     */
    private var canDismiss = true // 是否允许点击背景退出
    private val forceComment by extraNotNull<Boolean>("forceComment", false)
    /**
     * Overwritten by validateComment with the reason for the latest failed check, and shown when
     * submit is rejected.
     */
    private var pendingMessage = "还没评价完哦"
    /**
     * Set in onPrepare; submitComment sends the seconds elapsed since then.
     */
    private var startTime: Long = 0
    /**
     * Both lateinit fields are set in shouldLoadData. finish() reads them, so finishing before
     * they are set must go through super.finish().
     */
    private lateinit var dimensionList: List<EvaluationDimensionConfig>
    private lateinit var commonParams: Map<String, Any>
    /**
     * Drives the slide-in from 0 to 1. Calling reverse() plays it back from 1 to 0 to slide the
     * panel out before finish.
     */
    private val startAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 150
        }
    }
    /**
     * Runs the middle-to-full expansion once, started from the first item click in the middle
     * state.
     */
    private val expandAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
        }
    }
    private val middleHeight by lazy {
        g.a(this, 349)
    }
    /**
     * Full panel height: the container height minus g.a(this, 116). It starts from the screen
     * height and is corrected once the container reports its real size.
     */
    private var expandedPanelHeight = 0
    /**
     * Left shift of scrollView in the middle state. The expansion reduces it to 0.
     */
    private var scrollOffsetX = 0
    private var loadingDialog: LoadingDialog? = null
    private var submitDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getPreviousActivity() {
        // Set before the base call so the base class reads the new value.
        transitionType = 1
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setTitleBarVisible(false)
        setContentView(R.layout.activity_complex_comment_edit)
        // Starting time for the cost-time field sent on submit.
        startTime = System.currentTimeMillis()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // isSelected doubles as the "all checks passed" flag, refreshed on each item click and
        // submit tap.
        submitButton.isSelected = false

        setupInitialLayout()

        //点击面板时收起键盘
        commentPannel.setOnTouchListener { v, event ->
            hideSoftInput()
            // Returning true consumes every touch on the panel, so taps there only close the
            // keyboard.
            true
        }

        bgView.setOnClickListener {
            if (canDismiss) {
                onBackPressed()
            }
        }

        quit.setOnClickListener {
            onBackPressed()
        }

        // Posted so the slide-in starts after the panel has been laid out; startAnimator's update
        // listener multiplies by commentPannel.height, which is 0 before layout.
        commentPannel.post(Runnable {
            startAnimator.start()
            if (!canDismiss) {
                // In the middle state the lottie loops until the expansion starts, where
                // onAnimationStart cancels it.
                classMiddleLottieView.repeatCount = ValueAnimator.INFINITE
                classMiddleLottieView.repeatMode = ValueAnimator.RESTART
                classMiddleLottieView.playAnimation()
            }
        })

        // Flips the anonymous flag and its text colour. The same listener is put on both the
        // checkbox and its label, and submitComment reads the selected state.
        val onClickListener = View.OnClickListener {
            // 匿名开关
            anonymousSelect.isSelected = !anonymousSelect.isSelected
            if (anonymousSelect.isSelected) {
                anonymousText.setTextColor(resources.getColor(R.color.font_color_f0))
            } else {
                anonymousText.setTextColor(resources.getColor(R.color.font_color_f2))
            }
        }

        anonymousSelect.setOnClickListener(onClickListener)
        anonymousText.setOnClickListener(onClickListener)

        submitButton.setOnClickListener {
            //节流
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // Validation runs again here, so the button state stays correct even if no item click
            // came first.
            submitButton.isSelected = validateComment()
            if (submitButton.isSelected) {
                hideSoftInput()
                submitComment()
            } else {
                // On failure, getFirstUnratedTop shakes the unrated rows and returns a row offset.
                // Adding commentContent.y turns it into a scroll position inside scrollView.
                n.a(this, pendingMessage)
                scrollView.smoothScrollTo(
                    0,
                    commentContent.y.toInt() + getFirstUnratedTop()
                )
            }
        }

        container.setOnSizeChangedListener { width, height ->
            container.postOnAnimation {
                // Deferred to the next animation frame so the new container size is applied
                // outside the size-change callback. It replaces the screen-based heights from
                // setupInitialLayout.
                expandedPanelHeight = height - g.a(this, 116)
                if (canDismiss) {
                    commentPannel.updateLayoutParams<FrameLayout.LayoutParams> {
                        this.height = expandedPanelHeight
                    }
                } else {
                    // On large screens the offset is half the width minus g.a(this, 150).
                    // Otherwise it is the fixed g.a(this, 29), matching setupInitialLayout.
                    scrollOffsetX = if (DeviceUtils.isLargeScreen(this)) {
                        width / 2 - g.a(this, 150)
                    } else {
                        g.a(this, 29)
                    }
                    scrollView.translationX = scrollOffsetX.toFloat()
                }
                commentPannel.requestLayout()
            }
        }
    }

    private fun setupInitialLayout() {
        // Uses the screen size as a first guess. The container size listener later swaps in the
        // real height and width.
        expandedPanelHeight = ScreenUtils.getScreenHeight() - g.a(this, 116)
        scrollOffsetX = if (DeviceUtils.isLargeScreen(this)) {
            ScreenUtils.getScreenWidth() / 2 - g.a(this, 150)
        } else {
            g.a(this, 29)
        }
        // enterFrom 0 is the middle state. Every other value opens full height with the
        // middle-state title, lottie and subtitle hidden.
        when (enterFrom) {
            0 -> {
                canDismiss = false
                commentPannel.updateLayoutParams<FrameLayout.LayoutParams> {
                    height = middleHeight
                }
                // The panel starts one full height below its place. startAnimator then brings
                // translationY down to 0.
                commentPannel.translationY = middleHeight.toFloat()
                //关键：课中对话框初始状态 左侧移至动画位置
                scrollView.translationX = scrollOffsetX.toFloat()
                commentTitle.alpha = 0f
                anonymousSelect.visibility = View.GONE
                anonymousText.visibility = View.GONE
                submitButton.visibility = View.GONE
            }
            else -> {
                commentPannel.updateLayoutParams<FrameLayout.LayoutParams> {
                    height = expandedPanelHeight
                }
                commentPannel.translationY = expandedPanelHeight.toFloat()
                //从课程tab入口进入时， 左侧位置和动画结束时保持一致
                scrollView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = g.a(this@ComplexCommentEditActivity, 0)
                    topMargin = g.a(this@ComplexCommentEditActivity, 66)
                }
                submitButton.translationY = 0f
                subTitleGroup.visibility = View.GONE
                classMiddleCommentTitle.visibility = View.GONE
                classMiddleLottieView.visibility = View.GONE
            }
        }

        startAnimator.addUpdateListener {
            val progress = it.animatedValue as Float
            bgView.alpha = progress
            // Progress 0 puts the panel its whole height below; progress 1 puts it in place. On
            // reverse the same mapping slides it back out while bgView fades.
            commentPannel.translationY = commentPannel.height * (1 - progress)
        }

        expandAnimator.addUpdateListener {
            // Each frame interpolates from the middle layout to the full one. For example, at
            // expandProgress 0.5 the panel height is halfway between middleHeight and
            // expandedPanelHeight, and scrollView keeps half its scrollOffsetX shift.
            val heightDiff = (expandedPanelHeight - middleHeight)
            // The title moves from the g.a(this, 276) offset to the g.a(this, 66) offset. The
            // lottie and title rise by this difference while the scrollView top margin shrinks by
            // it.
            val titleHeightDiff = g.a(this, 276) - g.a(this, 66)
            val expandProgress = it.animatedValue as Float
            classMiddleLottieView.translationY =
                (titleHeightDiff * -1 * expandProgress).toFloat()
            classMiddleCommentTitle.translationY =
                (titleHeightDiff * -1 * expandProgress).toFloat()
            scrollView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin =
                    (g.a(this@ComplexCommentEditActivity, 276) - titleHeightDiff * expandProgress).toInt()
            }
            scrollView.translationX = scrollOffsetX * (1 - expandProgress)
            // The submit button starts titleHeightDiff lower and reaches 0 when the expansion
            // ends.
            submitButton.translationY = titleHeightDiff * (1 - expandProgress)
            commentPannel.updateLayoutParams<FrameLayout.LayoutParams> {
                height = (middleHeight + heightDiff * expandProgress).toInt()
            }
            commentTitle.alpha = expandProgress
        }

        expandAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            // Showing the submit button here marks the expansion as started. onItemClicked checks
            // that visibility so it does not add the rows or start the expansion twice.
            override fun onAnimationStart(p0: Animator?) {
                subTitleGroup.visibility = View.GONE
                anonymousSelect.visibility = View.VISIBLE
                anonymousText.visibility = View.VISIBLE
                submitButton.visibility = View.VISIBLE
                classMiddleLottieView.cancelAnimation()
            }
        })

    }


    private fun submitComment() {
        // Returns with nothing changed if there is no network, so the button stays enabled.
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        var hasTagComment = false
        var hasTextComment = false
        val userEvaluationDimensionList = mutableListOf<UserEvaluationDimension>()

        commentContent?.let { content ->
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i)
                if (view is CommentDimensionItemView) {
                    // Rows with a null result are left out of the record. The two flags only feed
                    // the submit analytics.
                    view.getResult()?.let {
                        if (!it.selectTags.isNullOrEmpty()) {
                            hasTagComment = true
                        }
                        if (it.userComment?.isNotEmpty() == true) {
                            hasTextComment = true
                        }
                        userEvaluationDimensionList.add(it)
                    }

                }
            }
        }
        // The button stays disabled until the error path enables it again; on success the activity
        // finishes.
        submitButton?.isEnabled = false // 发送过程中按钮不可点
        showLoading()
        val costTime = System.currentTimeMillis() - startTime
        // costTime is cut to whole seconds, for example 12,345 ms gives 12.
        val userEvaluationRecord =
            UserEvaluationRecord(
                commentInfo!!.configId,
                userEvaluationDimensionList,
                "",
                anonymousSelect.isSelected,
                commentInfo!!.maxGrade,
                commentTimeStage,
                (costTime / 1000).toInt()
            )

        submitDisposable =
            CommentRepository.submitComment(keshiId, userEvaluationRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // On success: report, slide out, finish after 420 ms (startAnimator runs 150
                    // ms), and ask the course host to refresh.
                    n.a(this, "提交成功")
                    dismissLoading()
                    CommentAnalytics.reportSubmitComment(
                        commonParams,
                        dimensionList.size,
                        anonymousSelect.isSelected,
                        hasTagComment,
                        hasTextComment
                    )
                    startAnimator.reverse()
                    handler.postDelayed({ finish() }, 420)
                    GraphHolder.getGraph<CourseProvider2>().getCourseHost()
                        .refreshCourses()
                },
                    Consumer<Throwable> {
                        // An ApiServerException gets no message here; any other error gets the
                        // generic network message.
                        if (it !is ApiServerException) {
                            n.a(this, "网络错误，请重试")
                        }
                        submitButton?.isEnabled = true
                        dismissLoading()
                    })
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // Without comment_info nothing can be built. super.finish() skips this class's finish(),
        // which would read the lateinit fields still unset.
        if (commentInfo == null) {
            super.finish()
            return false
        } else {
            commentInfo?.let {
                val list = it.dimensionList
                if (!canDismiss) {
                    // In the middle state only the first dimension is added; the rest come in on
                    // the first item click. This relies on canDismiss having been set by
                    // setupInitialLayout.
                    addDimensionViews(list.filterIndexed { index, _ -> index == 0 })
                } else {
                    addDimensionViews(list)
                }
                dimensionList = list
            }

            //初始化埋点通用参数
            commonParams = mapOf(
                "banke_id" to bankeId,
                "keci_id" to keciId,
                "keshi_id" to keshiId,
                "comment_type" to "5", // 固定写死为5
                "scene" to if (commentTimeStage == 1) "inclass" else "afterclass",
                "enter_from" to if (enterFrom != 1) {
                    "classroom"
                } else {
                    "keci"
                }
            )
            CommentAnalytics.reportCommentWindowShow(
                commonParams,
                dimensionList.size, canDismiss, false
            )
            return super.shouldLoadData(bundle)
        }
    }

    /**
     * first shifts the index passed to the label and score analytics. The middle-state rows added
     * later start at 1, which keeps indices the same as dimensionList positions.
     */
    private fun addDimensionViews(list: List<EvaluationDimensionConfig>, first: Int = 0) {
        if (list.isNotEmpty()) {
            list.forEachIndexed { i, config ->
                val index = first + i
                val commentItem = CommentDimensionItemView(commentContent.context)
                commentItem.forceComment = forceComment
                commentItem.setData(config)
                commentItem.setOnTagSelectedListener { tag ->
                    CommentAnalytics.reportCommentLabelClick(
                        commonParams,
                        config.dimensionName,
                        index,
                        tag
                    )
                }
                commentItem.setOnStarLevelClickedListener { starLevel ->
                    CommentAnalytics.reportCommentScoreClick(
                        commonParams,
                        config.dimensionName,
                        index,
                        starLevel.toString()
                    )
                }
                commentItem.setOnItemClickedListener(object : CommentDimensionItemView.OnItemClickedListener {
                    override fun onItemClicked(score: Float, fromUserMove: Boolean) {
                        // Only a user drag on the rating hides the keyboard.
                        if (fromUserMove) {
                            hideSoftInput()
                        }
                        // The first rating or tap on the row in the middle state adds the others
                        // and expands the panel, whose start shows the submit button.
                        if (!canDismiss && submitButton.visibility != View.VISIBLE) {
                            addDimensionViews(dimensionList.drop(1), 1)
                            expandAnimator.start()
                        }
                        // Rechecks all rows after each click so the submit button state follows
                        // the current ratings.
                        submitButton.isSelected = validateComment()
                    }

                })
                commentContent.addView(commentItem)
            }
        }
    }

    override fun onBackPressed() {
        // Once any row is rated, leaving needs confirmation. Otherwise the panel slides out and
        // finishes after 420 ms.
        if (hasAnyRated()) {
            CommonDialog().apply {
                setCancelable(true)
                setTitle("确认退出？")
                setContent("尚未提交评价，退出后已编辑的内容不会被保存")
                setLeftBtnText("继续编辑")
                setRightBtnText("确认退出")
                setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onLeftClick() {
                        dismiss()
                    }

                    override fun onRightClick() {
                        dismiss()
                        startAnimator.reverse()
                        handler.postDelayed({ finish() }, 420)
                    }
                })
                show(supportFragmentManager)
            }
        } else {
            startAnimator.reverse()
            handler.postDelayed(Runnable { finish() }, 420)
        }
    }

    /**
     * Reports the close with the dimension count and whether the panel was dismissable.
     */
    override fun finish() {
        CommentAnalytics.reportCloseCommentWindows(
            commonParams,
            dimensionList.size,
            canDismiss
        )
        super.finish()
    }

    /**
     * First pass: any unrated row fails with the unrated message. When forceComment is set, a
     * second pass checks needsComment on each row and picks the message from that row's
     * dimensionList type. Types other than 0, 1 and 2 still fail but keep the previous message.
     */
    private fun validateComment(): Boolean {
        commentContent?.let { content ->
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i)
                val item = view as CommentDimensionItemView
                if (!item.isRated()) {
                    pendingMessage = "还没评价完哦"
                    return false
                }
            }
            if (forceComment) {
                //需要填写评论时，校验
                for (i in 0 until content.childCount) {
                    val view = content.getChildAt(i)
                    val item = view as CommentDimensionItemView
                    if (!item.needsComment()) {
                        // Indexes dimensionList by row position, which matches only because rows
                        // are added in dimensionList order.
                        when (dimensionList[i].type) {
                            0 -> {
                                pendingMessage = "请选择${dimensionList[i].dimensionName}需要改进的点"
                            }
                            1 -> {
                                pendingMessage = "请选择授课老师需要改进的点"
                            }
                            2 -> {
                                pendingMessage = "请选择辅导老师需要改进的点"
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
     * Returns true as soon as one row is rated; with no rows it returns false.
     */
    private fun hasAnyRated(): Boolean {
        commentContent?.let { content ->
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i)
                if ((view as CommentDimensionItemView).isRated()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the y of the first unrated row and shakes every unrated row. If all are rated and
     * forceComment is set, it returns the y of the first row whose needsComment is false; if no
     * row is found, it returns 0.
     */
    private fun getFirstUnratedTop(): Int {
        var pos = -1
        commentContent?.let { content ->
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i)
                val item = view as CommentDimensionItemView
                if (!item.isRated()) {
                    if (pos == -1) {
                        pos = item.y.toInt()
                    }
                    //未评价的模块抖动
                    animateShake(item)
                }
            }

            if (forceComment && pos == -1) {
                //滚动到第一个未填评论的地方
                for (i in 0 until content.childCount) {
                    val view = content.getChildAt(i)
                    val item = view as CommentDimensionItemView
                    if (!item.needsComment() && pos == -1) {
                        pos = item.y.toInt()
                    }
                }
            }
        }

        return if (pos != -1) pos else 0
    }

    /**
     * Cancels any running view animation first. It then shakes the view left and right over 600 ms
     * with keyframes of shrinking size: 5, 5, 3, 2, 1 by g.a, ending back at 0.
     */
    private fun animateShake(view: View?) {
        view?.animate()?.cancel()
        val pivX = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.166f, -g.a(this, 5).toFloat()),
            Keyframe.ofFloat(0.332f, g.a(this, 5).toFloat()),
            Keyframe.ofFloat(0.49799997f, -g.a(this, 3).toFloat()),
            Keyframe.ofFloat(0.664f, g.a(this, 2).toFloat()),
            Keyframe.ofFloat(0.83f, -g.a(this, 1).toFloat()),
            Keyframe.ofFloat(1f, 0f)
        )
        view?.also {
            ObjectAnimator.ofPropertyValuesHolder(it, pivX).apply {
                duration = 600
                start()
            }
        }
    }

    private fun hideSoftInput() {
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.also {
            it.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    override fun onDestroy() {
        // Disposing drops the pending submit callbacks so they do not touch views or finish after
        // destroy.
        submitDisposable?.let {
            it.dispose()
        }
        if (classMiddleLottieView.isAnimating) {
            classMiddleLottieView.cancelAnimation()
        }
        dismissLoading()
        super.onDestroy()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun onStop() {
        // super.onStop is reached only through callSuperOnStop, not from this override.
        ComplexCommentEditTransitionFix.fixEnterTransition(this)
    }

    // 调用父类的 onStop
    fun callSuperOnStop() {
        super.onStop()
    }

    private fun showLoading() {
        // One LoadingDialog is created on first use and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
