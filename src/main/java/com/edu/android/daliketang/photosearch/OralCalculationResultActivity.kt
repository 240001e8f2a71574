/*
 * Shows the outcome of an oral calculation exercise passed in through intent extras, counting
 * items whose result is 2 as correct, and lets the user practise again or share a captured result
 * image. The base activity lifecycle drives it: onPrepare sets the layout, initViews wires the
 * buttons and sizes the header, and shouldLoadData submits the answer record, fills the summary
 * text, picks an animation path and renders the questions. Questions are laid out one or two per
 * row, depending on whether any of them must be scaled down to fit half the width. Sharing writes
 * a captured view to a JPEG file on an IO thread and hands that file to ShareDispatcher. onDestroy
 * cleans up shareImageFile, shareDisposable and disposables.
 */
package com.edu.android.daliketang.photosearch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.FontSizeMode
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.bean.SocializeType
import com.edu.android.daliketang.photosearch.factory.PhotoSearchRepositoryImpl
import com.edu.android.daliketang.photosearch.util.createShareImageFile
import com.edu.android.daliketang.photosearch.util.TextFitter
import com.edu.android.daliketang.photosearch.widget.AnswerViewFactory
import com.edu.android.daliketang.photosearch.widget.InteractiveQuestionView
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.android.daliketang.videohomework.extra
import com.edu.android.daliketang.videohomework.extraNotNull
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.ShareImage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.api.PhotoSearchFetcher
import com.edu.android.photosearch.base.model.ItemDetail
import com.edu.android.picker.framework.util.ScreenUtils
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.GsonHolder
import com.edu.android.utils.ImageUtils2
import com.edu.ev.latex.android.QuestionFormatter
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.data.StructQuestionModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.g

/**
 * Reached through the route path in the annotation. The class is its own CoroutineScope, so launch
 * calls inside it run in the scope created below.
 */
@RouteUri("//study/oral/result")
class OralCalculationResultActivity : BaseActivity(), CoroutineScope {
    /**
     * lateinit because initViews assigns it from the account module, and nothing reads it before
     * then.
     */
    private lateinit var userName: String
    private var shareDisposable: Disposable? = null
    private var shareImageFile: File? = null

    /**
     * MainScope runs on the main dispatcher, so coroutines started from this class run on the UI
     * thread.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Read by restartPractice and passed back to the practice route unchanged.
     */
    internal val searchId by extraNotNull("search_id", "")

    /**
     * Paging position from the practice screen. It feeds the answered count in shouldLoadData and
     * becomes the cursor for another round.
     */
    private val nextCursor by extraNotNull("next_cursor", 0)

    internal val calcId by extraNotNull("calc_id", 0L)

    /**
     * shouldLoadData divides this by the item count for the all-right average, and formatDuration
     * splits it into minutes and a remainder.
     */
    internal val timeCost by extraNotNull("time_cost", 0L)

    /**
     * Kept as a separate handle so onCreate can call isInitialized on it before items is read.
     */
    private val itemsLazy = extra<List<ItemDetail>>("items", null)
    internal val items by itemsLazy

    /**
     * Holds the delayed tip-animation subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    /**
     * The share callbacks pass straight through to the parent reporter; a successful share also
     * closes the share panel.
     */
    private val shareHelper = object : ShareEventReporter(this@OralCalculationResultActivity, null) {
        override fun onStart(channel: Int, target: String?) {
            super.onStart(channel, target)
        }

        override fun onSuccess(platform: Int) {
            super.onSuccess(platform)
            // runOnUiThread puts the visibility change on the main thread, whichever thread
            // reports the success.
            runOnUiThread { hideSharePanel() }
        }

        override fun onFail(platform: Int, errCode: Int, errMsg: String) {
            super.onFail(platform, errCode, errMsg)
        }

        override fun onCancel(platform: Int) {
            super.onCancel(platform)
        }
    }

    /**
     * Fades the view in over 360 ms while shifting it by -startX. Because translationX adds to the
     * layout x, the view ends with x equal to g.a(this, 28), the same value the not-all-right
     * branch of playResultAnimation uses as marginStart.
     */
    private fun animateViewIn(targetView: View) {
        val startX = targetView.x - g.a(this, 28).toFloat()
        val fadeIn =
            ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f).apply {
                // PathInterpolator(0, 0, 0.58, 1) is a cubic Bézier ease-out curve. At LOLLIPOP
                // and below, the animator keeps its default interpolator.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    val pathInterpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                    interpolator = pathInterpolator
                }
            }

        val slideLeft =
            ObjectAnimator.ofFloat(targetView, "translationX", 0F, -startX).apply {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    val pathInterpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                    interpolator = pathInterpolator
                }
            }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeIn, slideLeft)
        animatorSet.duration = 360
        animatorSet.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the screen when the items extra is not initialized or holds a null or empty list.
        if (!itemsLazy.isInitialized() || items.isNullOrEmpty()) {
            finish()
        }
    }

    override fun getPreviousActivity() {
        // Set before the base call so the base class sees the new transition type.
        transitionType = 1
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_oral_calc_result)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.quitBtn).setOnClickListener {
            // Every click handler in this class returns early while ClickIntervalChecker reports
            // the interval has not elapsed, which drops rapid repeat taps.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            finish()
        }

        findViewById<TextView>(R.id.shareCancelButton).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            TeaEventSender.sendEvent(
                "kousuan_result_share_cancel",
                mapOf("position" to "kousuan_exercise")
            )
            hideSharePanel()
        }

        // Both bottom buttons share this listener and pick their action from their current label,
        // which shouldLoadData assigns. A label that matches neither string does nothing.
        val clickListener = View.OnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@OnClickListener
            }
            val myButtonView = it as TextView
            if (myButtonView.text == resources.getString(R.string.oral_calculation_share)) {
                showSharePanel()
            }
            if (myButtonView.text == resources.getString(R.string.oral_calculation_practice_again)) {
                restartPractice()
            }
        }
        findViewById<TextView>(R.id.leftBottomBtn).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.rightBottomBtn).setOnClickListener(clickListener)

        // Falls back to a fixed nickname when the account gives an empty name, so the header never
        // shows a blank name.
        userName = ModuleManager.getModule(AccountDepend::class.java).userName
        if (userName.isEmpty()) {
            userName = "口算小达人"
        }
        findViewById<TextView>(R.id.userName).text = userName
        findViewById<TextView>(R.id.submitTime).text = getCurrentDate()

        bindShareButtons()

        // The cup animation takes the full screen width at a 2:1 ratio; for example, a
        // 1080-pixel-wide screen gives 1080 by 540.
        val cupParams = (findViewById<LottieAnimationView>(R.id.cupIcon).layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                width = ScreenUtils.getScreenWidth(this@OralCalculationResultActivity)
                height = width / 2
            }
            .also {
                findViewById<LottieAnimationView>(R.id.cupIcon).layoutParams = it
            }

        (findViewById<ConstraintLayout>(R.id.whitContentView).layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                // Uses integer arithmetic: with a 540-pixel cup, the margin is 540 * 358 / 375 =
                // 193320 / 375, which truncates to 515.
                topMargin = (cupParams.height * 358) / 375
            }.also {
                findViewById<ConstraintLayout>(R.id.whitContentView).layoutParams = it
            }
    }

    /**
     * 绑定分享按钮的点击事件
     */
    private fun bindShareButtons() {
        // 微信
        findViewById<LinearLayout>(R.id.share_wechat).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // The four buttons pass channels 1 to 4 in this order to shareResult as its
            // SocializeType. Each tracking event is sent right after the share starts, whatever
            // the outcome of the share.
            shareResult(
                this@OralCalculationResultActivity,
                1,
                this@OralCalculationResultActivity.shareHelper
            )
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "wechat", "position" to "kousuan_exercise")
            )
        }
        // 朋友圈
        findViewById<LinearLayout>(R.id.share_moment).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            shareResult(
                this@OralCalculationResultActivity,
                2,
                this@OralCalculationResultActivity.shareHelper
            )
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "pyq", "position" to "kousuan_exercise")
            )
        }
        // QQ
        findViewById<LinearLayout>(R.id.share_qq).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            shareResult(
                this@OralCalculationResultActivity,
                3,
                this@OralCalculationResultActivity.shareHelper
            )
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "QQ", "position" to "kousuan_exercise")
            )
        }
        // 空间
        findViewById<LinearLayout>(R.id.share_qzone).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            shareResult(
                this@OralCalculationResultActivity,
                4,
                this@OralCalculationResultActivity.shareHelper
            )
            TeaEventSender.sendEvent(
                "kousuan_result_share",
                mapOf("channel" to "Qzone", "position" to "kousuan_exercise")
            )
        }
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // Enables reporting before submitAnswerRecord stamps the end time. Any exception thrown
        // while starting the submission is swallowed, so the result screen still renders.
        try {
            MusesEventReporter.reportEnabled = true
            submitAnswerRecord()
        } catch (e: Exception) {
        }
        // result == 2 marks a correct item, the same test buildAnswerView uses to pick the correct
        // mark. For example, 8 of 10 items with result 2 gives hit = 8 and is_all_right "no".
        val myGroup = items!!.filter { it.result == 2 }
        val hit = myGroup.size
        TeaEventSender.sendEvent(
            "kousuan_exercise_result_show",
            mapOf("is_all_right" to if (hit == items!!.size) "yes" else "no")
        )
        // When all answers are correct, "practice again" goes on the left and "share" on the
        // right; otherwise the two labels swap. Through the shared click listener, this also swaps
        // what each button does.
        if (hit == items!!.size) {
            // The "0.00" pattern keeps one integer digit. For example, 25 over 10 items gives
            // "2.50", and 5 over 10 items gives "0.50".
            val showTime = DecimalFormat("0.00")
                .format((timeCost.toFloat() / items!!.size))
            findViewById<ImageView>(R.id.resultTip).setImageResource(R.drawable.result_all_right)
            findViewById<TextView>(R.id.secondResultTip).text = String.format(
                resources.getString(R.string.oral_calculation_all_right_sub),
                showTime
            )
            findViewById<TextView>(R.id.leftBottomBtn)
                .setText(R.string.oral_calculation_practice_again)
            findViewById<TextView>(R.id.rightBottomBtn).setText(R.string.oral_calculation_share)
        } else {
            findViewById<ImageView>(R.id.resultTip)
                .setImageResource(R.drawable.result_not_all_right)
            // Count of earlier rounds: cursor 3 gives 2, while cursor 0 or 1 gives 0. With 10
            // items and cursor 3, the text shows 2 * 10 + 10 = 30, counting each earlier round as
            // ten.
            val ic = if (nextCursor > 1) ((nextCursor - 1)) else 0
            findViewById<TextView>(R.id.secondResultTip).text = String.format(
                resources.getString(R.string.oral_calculation_not_all_right_sub),
                ic * 10 + items!!.size
            )
            findViewById<TextView>(R.id.leftBottomBtn).setText(R.string.oral_calculation_share)
            findViewById<TextView>(R.id.rightBottomBtn)
                .setText(R.string.oral_calculation_practice_again)
        }
        // 播放结果动画（左移/奖杯动画）
        playResultAnimation(hit == items!!.size)
        // formatDuration splits the time into minutes and seconds; for example, 75 gives "1分15秒".
        findViewById<TextView>(R.id.subtitle).text =
            "答对：" + hit + "道题      用时：" + formatDuration(timeCost)
        // 渲染题目：若有题目在半行宽度内放不下则1题1行，否则2题1行
        renderQuestions()
        return true
    }

    private fun renderQuestions() {
        val inflater = LayoutInflater.from(this)
        // find stops at the first item whose question must shrink to fit half the width. A
        // question that fails to parse or measure counts as fitting. A single shrunk question is
        // enough to put every question on its own row.
        val canShowSingle = items?.find {
            try {
                val model = GsonHolder.gson
                    .fromJson(
                        GsonHolder.gson.toJson(it.question),
                        StructQuestionModel::class.java
                    )
                fitsOneLine(model)
            } catch (e: Exception) {
                false
            }
        }

        if (canShowSingle != null) {
            // 单行展示
            items?.forEach { item -> addSingleQuestionRow(inflater, item) }
        } else {
            // 双行展示
            findViewById<LinearLayout>(R.id.questionsArea)?.removeAllViews()
            // Steps through the items in pairs. With 5 items, the rows are (0, 1), (2, 3) and (4,
            // none), so the last row has only a left question.
            for (i in items!!.indices step 2) {
                if (i + 1 < items!!.size) {
                    addTwoQuestionRow(inflater, items!![i], items!![i + 1])
                } else {
                    addTwoQuestionRow(inflater, items!![i], null)
                }
            }
        }
    }

    // 一行展示两道题
    private fun addTwoQuestionRow(
        inflater: LayoutInflater,
        leftItem: ItemDetail,
        rightItem: ItemDetail?
    ) {
        // Inflated with no parent, so the item layout's root layout attributes are not applied;
        // addView gives the row its params.
        val view = inflater.inflate(R.layout.item_two_in_single_line, null)
        val qv = view.findViewById<InteractiveQuestionView>(R.id.leftQuestionView)
        try {
            // The question object is serialized with Gson and read back as StructQuestionModel. If
            // this or binding throws, the row is still added below, with whatever was bound so
            // far.
            val model = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(leftItem.question),
                    StructQuestionModel::class.java
                )

            qv.widthWrapMode = true
            // The factory builds each answer view from this item's user answer and result, and
            // passes none of its own arguments on.
            qv.bindQuestion(model, false, object : AnswerViewFactory {
                override fun buildAnswerViewData(
                    answerId: String,
                    maxWidth: Long,
                    position: Int,
                    blankRecognizeMode: Int
                ): AnswerViewData? {
                    return buildAnswerView(
                        inflater, leftItem.userAnswer, leftItem.type == 3,
                        if (leftItem.result != 2) false else true
                    )
                }
            })

            if (rightItem != null) {
                // The right view is made visible only when a second item exists, so the last row
                // of an odd-sized list shows just the left question.
                val qv2 = view.findViewById<InteractiveQuestionView>(R.id.rightQuestionView)
                qv2.visibility = View.VISIBLE
                val model2 = GsonHolder.gson
                    .fromJson(
                        GsonHolder.gson.toJson(rightItem.question),
                        StructQuestionModel::class.java
                    )

                qv2.widthWrapMode = true
                qv2.bindQuestion(
                    model2, false,
                    object : AnswerViewFactory {
                        override fun buildAnswerViewData(
                            answerId: String,
                            maxWidth: Long,
                            position: Int,
                            blankRecognizeMode: Int
                        ): AnswerViewData? {
                            return buildAnswerView(
                                inflater, rightItem.userAnswer, rightItem.type == 3,
                                if (rightItem.result != 2) false else true
                            )
                        }
                    }
                )
            }
        } catch (e: Exception) {
        }
        findViewById<LinearLayout>(R.id.questionsArea)?.addView(view)
    }

    // 单行展示模式
    private fun addSingleQuestionRow(inflater: LayoutInflater, item: ItemDetail) {
        val view = inflater.inflate(R.layout.item_one_in_single_line, null)
        val qv = view.findViewById<InteractiveQuestionView>(R.id.questionView)
        try {
            val model = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(item.question),
                    StructQuestionModel::class.java
                )

            qv.widthWrapMode = true
            // Centres the question text within its full-width row.
            qv.questionView.gravity = Gravity.CENTER_HORIZONTAL
            qv.bindQuestion(
                model, false, object : AnswerViewFactory {
                    override fun buildAnswerViewData(
                        answerId: String,
                        maxWidth: Long,
                        position: Int,
                        blankRecognizeMode: Int
                    ): AnswerViewData? {
                        return buildAnswerView(
                            inflater, item.userAnswer, item.type == 3,
                            if (item.result != 2) false else true
                        )
                    }
                })
        } catch (e: Exception) { }
        findViewById<LinearLayout>(R.id.questionsArea)?.addView(view)
    }

    /**
     * Builds the answer box that a question view embeds, holding the user's answer as LaTeX and a
     * correct or wrong mark chosen by isAllRight1. A null userAnswer leaves the input empty,
     * showing only the mark. The view is returned inside a WeakReference, so something else must
     * keep it referenced.
     */
    private fun buildAnswerView(
        inflater: LayoutInflater,
        userAnswer: String?,
        isLatexAnswer: Boolean,
        isAllRight1: Boolean
    ): AnswerViewData {
        val view = inflater.inflate(R.layout.item_oral_calc_result_input, null)
        view.findViewById<AnswerInputView>(R.id.answer_input_view).apply {
            fontSizeMode = FontSizeMode.AUTO
            viewMaxWidth = g.a(context, 28)
            viewMaxHeight = g.a(context, 28)
        }
        view.findViewById<ImageView>(R.id.correctMark)
            .setImageDrawable(if (isAllRight1) ResourcesCompat.getDrawable(resources, R.drawable.icon_mark_correct, null) else ResourcesCompat.getDrawable(resources, R.drawable.icon_mark_wrong, null))
        if (userAnswer != null) {
            view.findViewById<AnswerInputView>(R.id.answer_input_view).setLaTexString(userAnswer)
        }
        return AnswerViewData(
            WeakReference(view), g.a(
                this, 28
            ),
            g.a(this, 28)
        )
    }

    /**
     * Builds a repository over the PhotoSearchFetcher service and launches SubmitAnswerRecord with
     * this activity in the main scope. Nothing is launched when items is null.
     */
    private fun submitAnswerRecord() {
        val fetcher =
            ApiServiceHolder.getInstance().getService(PhotoSearchFetcher::class.java)
        val repository = PhotoSearchRepositoryImpl(fetcher)
        // The end time is stamped here, before the coroutine submits the answers, so the duration
        // does not include the later launch delay.
        MusesEventReporter.endTimeMillis = SystemClock.elapsedRealtime()
        if (items != null) {
            launch {
                SubmitAnswerRecord(this@OralCalculationResultActivity, repository)()
            }
        }
    }

    private fun restartPractice() {
        // Stores nextCursor under this key with apply(), which writes asynchronously. The practice
        // route then opens with the same cursor and enter_from "repeat", and finish() removes this
        // screen.
        PreferenceStore.getAppEditor(this)
            .putInt(
                "request_start_oral_practice",
                nextCursor
            ).apply()
        Router
            .buildRoute(this, "//study/oral/practice")
            .withParam("search_id", searchId)
            .withParam("enter_from", "repeat")
            .withParam("cursor", nextCursor)
            .open()
        finish()
    }

    /**
     * While the share panel is open, Back only closes it, after logging the same cancel event as
     * the cancel button.
     */
    override fun onBackPressed() {
        val sharePanel = findViewById<ConstraintLayout>(R.id.sharePanel)
        if (sharePanel.visibility == View.VISIBLE) {
            TeaEventSender.sendEvent(
                "kousuan_result_share_cancel",
                mapOf("position" to "kousuan_exercise")
            )
            hideSharePanel()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposing the share chain first stops its success callback from starting a share with
        // the file that is deleted next.
        shareDisposable?.dispose()
        // clear file
        shareImageFile?.let { if (it.exists()) it.delete() }
        // Cancels the pending 2630 ms tip timer so that animateViewIn never runs on a destroyed
        // activity.
        disposables.dispose()
        // 取消分享面板动画
        findViewById<ConstraintLayout>(R.id.sharePanel)?.animate()?.cancel()
        // 取消结果图动画
        findViewById<ImageView>(R.id.resultTip)?.animate()?.cancel()
        // 取消结果文案动画
        findViewById<TextView>(R.id.secondResultTip)?.animate()?.cancel()
        // 停止 Lottie 动画
        findViewById<LottieAnimationView>(R.id.cupIcon)?.cancelAnimation()
        super.onDestroy()
    }

    /**
     * 展示分享panel
     */
    private fun showSharePanel() {
        // Animates translationY from its current value to 0 over 300 ms. A runnable posted with a
        // 100 ms delay makes the panel visible and starts the animator.
        val animator = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.sharePanel),
            "translationY", findViewById<ConstraintLayout>(R.id.sharePanel).translationY, 0F
        )
        animator.duration = 300
        findViewById<ConstraintLayout>(R.id.sharePanel)?.postDelayed(
            {
                findViewById<ConstraintLayout>(R.id.sharePanel).visibility = View.VISIBLE
                animator.start()
            }, 100
        )
    }

    /**
     * 隐藏分享panel
     */
    private fun hideSharePanel() {
        findViewById<ConstraintLayout>(R.id.sharePanel)?.visibility = View.GONE
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1. The result joins year, month and day with the
     * Chinese date characters, without zero padding.
     */
    private fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = (calendar.get(Calendar.MONTH) + 1)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return "$year" + "年" + "$month" + "月" + "$day" + "日"
    }

    /**
     * Uses integer division and the remainder by 60: 125 gives "2分5秒", while 45 gives just "45秒"
     * because a zero minute part is dropped.
     */
    private fun formatDuration(timeCost: Long): String {
        // 分钟
        val min = timeCost / 60
        // 秒钟
        val sec = timeCost % 60
        return "${if (min == 0L) "" else (min.toString() + "分")}$sec" + "秒"
    }

    private fun playResultAnimation(isAllRight: Boolean) {
        // When all answers are correct, frames up to 299 play once, then the listener switches to
        // looping frames 300 to 423 forever. The listener removes itself first, so it does not
        // fire again during the loop.
        if (isAllRight) {
            findViewById<LottieAnimationView>(R.id.cupIcon).setMaxFrame(299)
            findViewById<LottieAnimationView>(R.id.cupIcon).repeatCount = 0
            findViewById<LottieAnimationView>(R.id.cupIcon).addAnimatorListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<LottieAnimationView>(R.id.cupIcon)?.removeAllAnimatorListeners()
                    findViewById<LottieAnimationView>(R.id.cupIcon)?.setMinAndMaxFrame(300, 423)
                    findViewById<LottieAnimationView>(R.id.cupIcon)?.repeatCount = -1
                    findViewById<LottieAnimationView>(R.id.cupIcon)?.playAnimation()
                }
            })

            findViewById<LottieAnimationView>(R.id.cupIcon).playAnimation()

            // Waits 2630 ms on an IO-scheduler timer, then slides in the result image and text on
            // the main thread.
            val showTipsDisposable = Single.timer(2630, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (findViewById<ImageView>(R.id.resultTip) != null) {
                            animateViewIn(findViewById<ImageView>(R.id.resultTip))
                            animateViewIn(findViewById<TextView>(R.id.secondResultTip))
                        }
                    },
                    { it.printStackTrace() }
                )
            disposables.add(showTipsDisposable)
        } else {
            // When not all answers are correct, there is no timer and no slide. endToEnd = -1
            // clears the end constraint so marginStart places the image, both tip views become
            // fully opaque at once, and the cup goes straight into its looping segment.
            findViewById<ImageView>(R.id.resultTip).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    endToEnd = -1
                    marginStart = g.a(this@OralCalculationResultActivity, 28)
                }.also {
                    layoutParams = it
                }
                alpha = 1F
            }
            findViewById<TextView>(R.id.secondResultTip).apply {
                alpha = 1.0F
            }
            findViewById<LottieAnimationView>(R.id.cupIcon).setMinAndMaxFrame(300, 423)
            findViewById<LottieAnimationView>(R.id.cupIcon).repeatCount = -1
            findViewById<LottieAnimationView>(R.id.cupIcon).playAnimation()
        }
    }

    // 检查题目在半行宽度内是否需要缩小，需要时只能1题1行展示
    private fun fitsOneLine(model: StructQuestionModel): Boolean {
        // The width one question gets in a two-per-row layout: half of the screen width minus
        // g.a(this, 48).
        val fullWidth = (ScreenUtils.getScreenWidth(this) - g.a(this, 48))
        val singleWidth = fullWidth / 2
        val text = QuestionFormatter.format(model, true)
        val result = TextFitter.fitText(
            text,
            this,
            g.a(this, 20).toFloat(),
            g.a(this, 28),
            singleWidth,
            g.a(this, 30),
            false
        )
        // A scaleRate below 1 means TextFitter had to shrink the text to fit. In that case this
        // returns true, which sends renderQuestions to one question per row.
        if (result.scaleRate < 1f) return true

        return false
    }

    /**
     * Captures the view on the calling thread, then writes it as a JPEG at quality 90 on an IO
     * thread and recycles the bitmap. On success, ShareDispatcher starts on the main thread with
     * the file path. Any error goes to listener.onFail with code -1 and the exception message, or
     * an empty string when the message is null.
     */
    private fun shareResult(
        context: Context,
        @SocializeType channel: Int,
        listener: ShareListener
    ) {
        // clear previous file
        shareImageFile?.let { if (it.exists()) it.delete() }
        // capture bitmap
        val captureView =
            ImageUtils2.captureView(findViewById<ConstraintLayout>(R.id.shareImage))
        // create the target file
        shareImageFile = createShareImageFile(Bitmap.CompressFormat.JPEG)

        shareDisposable = Single.just(captureView)
            // compress the bitmap
            .map(Function<Bitmap, Unit> {
                FileOutputStream(shareImageFile).use { stream ->
                    captureView.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                }
                captureView.recycle()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val shareMessage = ImageMessage(
                        ShareImage(shareImageFile!!.absolutePath, 1)
                    )
                    ShareDispatcher
                        .startShare(context, channel, shareMessage, listener)
                },
                { listener.onFail(channel, -1, it.message ?: "") }
            )
    }

    // 直接调用父类的 onStop
    fun callSuperOnStop() {
        // Code outside this class cannot reach super.onStop(), so this method gives the hook a way
        // to run the base stop handling, which the override below does not call directly.
        super.onStop()
    }

    /** Stop handling goes through the pre-draw hook, which calls callSuperOnStop first. */
    override fun onStop() {
        OralCalculationResultActivityHook.insertPreDraw(this)
    }
}
