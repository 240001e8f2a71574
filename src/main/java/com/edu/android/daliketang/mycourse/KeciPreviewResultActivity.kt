/*
 * Shows the outcome of a lesson preview: a finished badge with an optional count and a share
 * button, or an overdue notice. It also shows a grid of the preview's questions when there are
 * any. shouldLoadData gets a PreviewResultViewModel and observes its data, isLoading and error_
 * streams; the data observer fills views, logs events and attaches click handlers that route to
 * the preview video or quiz screens. Sharing goes through ExamShareHelper, and its success
 * callback runs clockIn, which requests a reward on an IO thread and updates the UI on the main
 * thread. The response and clockInStatus fields are written by the data observer and read later by
 * click handlers and clockIn, so those handlers exist only after a first successful load.
 */
package com.edu.android.daliketang.mycourse

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.dialog.ExamShareHelper
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamEventLogger
import android.text.style.TypefaceSpan
import com.edu.android.daliketang.exam.widget.IndexSpacingDrawable
import com.edu.android.daliketang.mycourse.repository.model.PreviewResultResponse
import com.edu.android.daliketang.mycourse.viewmodel.PreviewResultViewModel
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.exam.support.WechatHelper
import com.edu.android.exam.widget.GoldCoinRewardDialog
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.requireAllNonNull
import com.facebook.widget.text.span.BetterImageSpan
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_preview_result.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.json.JSONObject

/**
 * The router opens this screen under this path; the extras read by the lazy properties below come
 * with the route.
 */
@RouteUri("//mycourse/keci/previewresult")
class KeciPreviewResultActivity : DiActivity() {

    /**
     * Filled by injection; as a lateinit it must be set before shouldLoadData, where it is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PreviewResultViewModel>
    private lateinit var viewModel: PreviewResultViewModel

    /**
     * Copied from response.clockInInfo on each data emission; while it is null the share button
     * stays hidden, which the share click handler's non-null assertion relies on.
     */
    private var clockInStatus: StudentInfo? = null
    private var clockInState = 0
    /**
     * The last loaded response; the error observer shows the error layout only while this is still
     * null, so a failed reload keeps earlier content on screen.
     */
    private var response: PreviewResultResponse? = null
    /**
     * Typeface applied to the coin count digits in buildShareText.
     */
    private var dinFont = Typeface.DEFAULT
    /**
     * Holds the clockIn reward request so onDestroy can dispose it and its callbacks never touch
     * views after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    private var userExam: UserExamination? = null
    /**
     * Null when the extra is missing or not a GoldCoinRewardDetail; then neither the coin dialog
     * nor the coin event is produced.
     */
    private val rewardDetail by lazy {
        intent?.extras?.get("reward_detail") as? GoldCoinRewardDetail
    }
    /**
     * Typed as Lazy so the holder itself can be passed to requireAllNonNull and other code reads
     * .value; the first read throws IllegalArgumentException when the extra is missing or not a
     * String.
     */
    private val previewId: Lazy<String> = lazy {
        intent?.extras?.get("preview_id") as? String
            ?: throw IllegalArgumentException("preview_id is null")
    }
    /**
     * Throws on first read if absent; the first read is in the data observer's show event, so a
     * missing keci_id fails once data arrives.
     */
    private val keciId by lazy {
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }
    /**
     * Defaults to false; when true, onDestroy asks the course host to refresh its course list.
     */
    private val needRefresh by lazy {
        intent?.extras?.get("need_refresh") as? Boolean ?: false
    }
    /**
     * The string returned by ExamDataCache.saveExamination, handed to the quiz screen; stays empty
     * when the preview has no questions.
     */
    private var examDataId = ""
    /**
     * Defaults to empty and is used only in the share click event.
     */
    private val bankeId by lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }

    /**
     * Every synthetic view reference later in the class resolves against this layout.
     */
    override fun onPrepare() {
        setContentView(R.layout.activity_preview_result)
    }

    /**
     * The retry button calls viewModel.load(), so it relies on shouldLoadData having assigned
     * viewModel first.
     */
    override fun initViews() {
        titleBar.setTitle(resources.getString(R.string.keci_preview_title))
        errorBtn.setOnClickListener {
            viewModel.load()
        }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        requireAllNonNull(previewId)
        // Built through the injected factory; ViewModelProviders returns the same instance for
        // this activity across configuration changes.
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PreviewResultViewModel::class.java)
        // 弹出金币弹窗
        rewardDetail?.let {
            // The coin dialog appears only when the reward actually granted coins; a zero count
            // shows nothing.
            if (it.gotCoinCnt > 0) {
                val dialog = GoldCoinRewardDialog(this)
                dialog.setRewardDetail(it)
                if (!dialog.isShowing) {
                    dialog.show()
                }
            }
        }
        // Runs on each loaded response: stores it, switches the finished or overdue layout, logs
        // events, attaches click handlers and renders questions.
        viewModel.data.observe(this, Observer { response ->
            clockInStatus = response.clockInInfo
            this.response = response

            previewResultVideo.visibility = View.VISIBLE
            // A userPreviewStatus of 2 means finished; any other value takes the overdue branch
            // and is reported as "expired".
            if (response.userPreviewStatus == 2) {
                // 预习完成
                previewDoneShowTotalTimesGroup.visibility = View.VISIBLE
                // With showFinishedCount the number and text badges show the count, for example
                // finishedCount 3 fills both; otherwise only the plain done badge shows.
                if (clockInStatus?.showFinishedCount == true) {
                    previewResultBadgeNum.text = response.clockInInfo.finishedCount.toString()
                    previewResultBadgeDesc.text = getString(R.string.keci_preview_result_total_times,
                        clockInStatus!!.finishedCount)
                    previewResultBadgeDone.visibility = View.GONE
                } else {
                    previewResultBadgeNum.visibility = View.GONE
                    previewResultBadgeDesc.visibility = View.GONE
                    previewResultBadgeDone.visibility = View.VISIBLE
                }
                // The visibility is chosen by whether clock-in info exists, and its text is set as
                // a side effect inside the branch.
                previewResultShareBtn.visibility =
                    if (clockInStatus != null) {
                        previewResultShareBtn.text = buildShareText()
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                previewDoneShowTotalTimesGroup.visibility = View.GONE
                previewResultShareBtn.visibility = View.GONE
                previewResultBadgeNum.visibility = View.GONE
                previewResultBadgeDesc.visibility = View.GONE
                // 预习超时，显示超时内容
                previewOverdueGroup.visibility = View.VISIBLE
                // The overdue text states how many coins were missed.
                previewResultOverdueCoinDesc.text =
                    getString(R.string.keci_preview_miss_tips, response.missCoinCnt)
            }

            // 上报预习结果展示事件
            TeaEventSender.sendEvent("preview_result_show", mapOf(
                "is_excercise" to if (response.previewInfo.questionCount > 0) "yes" else "no",
                "status" to if (response.userPreviewStatus == 2) "finished" else "expired",
                "keci_id" to keciId
            ))

            // 上报金币奖励展示事件
            rewardDetail?.let {
                if (it.gotCoinCnt > 0) {
                    TeaEventSender.sendEvent(
                        "preview_coin_show", mapOf(
                            "is_excercise" to if (response.previewInfo.questionCount > 0) "yes" else "no",
                            "coin_num" to it.gotCoinCnt,
                            "keci_id" to keciId
                        )
                    )
                }
            }

            // 预习视频
            previewResultVideo.setOnClickListener {
                Router.build(this@KeciPreviewResultActivity, "//mycourse/keci/previewvideo")
                    .withValue("vid", this@KeciPreviewResultActivity.response?.previewInfo?.previewVid)
                    .withValue("preview_id", this@KeciPreviewResultActivity.response?.previewInfo?.previewId)
                    .withValue("preview_record_id", "")
                    .withValue("preview_status", 4)
                    .withValue("user_preview_status", this@KeciPreviewResultActivity.response?.userPreviewStatus)
                    .withValue("title", "")
                    .withValue("exam_data_id", "")
                    .withValue("keci_id", keciId)
                    .open()

                finish()
            }

            previewResultShareBtn.setOnClickListener {
                // Clicks arriving before the checker's interval elapses are dropped, which keeps
                // one share flow from starting twice.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return@setOnClickListener
                }
                // Counts as a first clock-in only when clockInStatus is 2. The stored flag
                // defaults to true and is written false on the first such click, so only that
                // click reports "yes"; later ones, and any click with another status, report "no".
                val isFirstClockIn =
                    if (clockInStatus != null && clockInStatus!!.clockInStatus == 2) {
                        val sp = PreferenceStore.getTeaPrefs(this)
                        val isFirst = sp.getBoolean("is_first_clock_in", true)
                        if (isFirst) {
                            sp.edit().putBoolean("is_first_clock_in", false).apply()
                        }
                        isFirst
                    } else {
                        false
                    }
                TeaEventSender.sendEvent(
                    "preview_result_share_click", mapOf(
                        "is_first_time" to if (isFirstClockIn) "yes" else "no",
                        "keci_id" to keciId,
                        "banke_id" to bankeId,
                        "total_preview_count" to clockInStatus?.finishedCount,
                        "preview_share_type" to if (clockInStatus?.showFinishedCount == true) "with_count" else "no_count",
                        "preview_id" to previewId.value
                    )
                )
                // Only a successful share triggers clockIn; failure and cancel show a toast, and
                // the start callback does nothing.
                val shareListener = object : ShareListener {
                    override fun onStart(type: Int, channel: String?) {

                    }

                    override fun onSuccess(type: Int) {
                        clockIn()
                    }

                    override fun onFail(type: Int, errorCode: Int, errorMsg: String) {
                        ToastUtils.show(this@KeciPreviewResultActivity,
                                getString(R.string.exam_share_error))
                    }

                    override fun onCancel(type: Int) {
                        ToastUtils.show(this@KeciPreviewResultActivity,
                                getString(R.string.exam_share_cancel))
                    }
                }
                // The share needs WeChat installed; clockInStatus is non-null here because the
                // button is only visible when it is.
                if (WechatHelper.isWxInstalled()) {
                    ExamShareHelper.shareClockInInfo(this@KeciPreviewResultActivity,
                            clockInStatus!!,
                            shareListener)
                } else {
                    ToastUtils.show(this@KeciPreviewResultActivity, R.string.wx_not_install)
                }
            }

            // With questions, the exam is cached for the quiz screen and the grid is drawn; with
            // none, the answer section is hidden and examDataId keeps its previous value.
            if (response.previewInfo.questionCount > 0) {
                previewResultGap.visibility = View.VISIBLE
                previewAnswerDetail.visibility = View.VISIBLE
                userExam = response.previewInfo.userExam
                examDataId = ExamDataCache.saveExamination(userExam!!)
                renderQuestionGrid(response)
            } else {
                previewAnswerDetail.visibility = View.GONE
                previewResultGap.visibility = View.GONE
            }

            // Logs a paper-parse success (code 0) with the parse duration; userExam keeps a value
            // from an earlier load even when the current one has no questions.
            userExam?.let { exam ->
                ExamEventLogger.sendPaperParse(0, exam.parseDuration, buildLogJson())
            }
        })
        // While loading, the error and content views are hidden and the spinner shown; when
        // loading ends only the spinner is hidden, and the data or error observer restores the
        // rest.
        viewModel.isLoading.observe(this, Observer { loading ->
            loadingView.visibility = if (loading!!) {
                errorLayout.visibility = View.GONE
                previewDoneShowTotalTimesGroup.visibility = View.GONE
                previewResultShareBtn.visibility = View.GONE
                previewResultGap.visibility = View.GONE
                previewAnswerDetail.visibility = View.GONE
                previewResultVideo.visibility = View.GONE
                View.VISIBLE
            } else {
                View.GONE
            }
        })
        // The error layout replaces content only if nothing has loaded yet; a PaperParseException
        // is additionally logged as a parse failure (code 1).
        viewModel.error_.observe(this, Observer { e ->
            if (response == null) {
                previewResultBadgeNum.visibility = View.GONE
                previewResultBadgeDesc.visibility = View.GONE
                previewDoneNoTotalTimesGroup.visibility = View.GONE
                previewDoneShowTotalTimesGroup.visibility = View.GONE
                previewResultShareBtn.visibility = View.GONE
                previewOverdueGroup.visibility = View.GONE
                previewResultGap.visibility = View.GONE
                previewAnswerDetail.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
            }

            if (e is PaperParseException) {
                ExamEventLogger.sendPaperParse(1, 0, buildLogJson())
            }
        })
        return true
    }

    private fun renderQuestionGrid(result: PreviewResultResponse) {
        // Clearing first keeps repeated loads from stacking duplicate items.
        val questionGrid = findViewById<FlexboxLayout>(R.id.questionGrid)
        questionGrid.removeAllViews()
        val questionNodes = result.previewInfo.userExam?.collectQuestions()
        // Each question gets a 44dp square item that keeps its node for the shared click listener
        // and is bound with true.
        questionNodes?.forEach {
            val item = QuestionIndexItemView(this, null)
            item.layoutParams = ViewGroup.LayoutParams(item.context.dip(44), item.context.dip(44))
            item.setOnClickListener(questionClickListener)
            questionGrid.addView(item)
            item.questionNode = it
            item.bind(it, true)
        }
        // A 28dp spacing drawable separates items.
        questionGrid.setDividerDrawable(IndexSpacingDrawable(this, dip(28)))

        findViewById<TextView>(R.id.tvPaperAnalysis).setOnClickListener {
            // The analysis link opens the quiz at the first question, passing its stem as the
            // question id.
            openPreviewQuiz(result.previewInfo.userExam!!.collectQuestions()[0].stem)
        }
    }

    /**
     * Opens the quiz in answer-review mode (exam_type 5, show_answer true); exam_data_id lets that
     * screen read the exam cached by the data observer.
     */
    private fun openPreviewQuiz(questionId: String) {
        Router.build(this, "//mycourse/keci/previewquiz")
            .withValue("exam_type", 5)
            .withValue("show_answer", true)
            .withValue("preview_id", previewId.value)
            .withValue("preview_record_id", "")
            .withValue("exam_data_id", examDataId)
            .withValue("watch_duration", 0)
            .withValue("question_id", questionId)
            .withValue("keci_id", keciId)
            .open()
    }

    override fun onDestroy() {
        // Reading needRefresh here forces its lazy extra lookup even if it was never read before.
        if (needRefresh) {
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        }
        // Disposing stops a pending clockIn result from updating a destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Shared by all grid items; clicks from any other view type are ignored.
     */
    private val questionClickListener = View.OnClickListener {
        if (it is QuestionIndexItemView) {
            openPreviewQuiz(it.questionNode.stem)
        }
    }

    /**
     * Payload for paper-parse events; it reads keciId and previewId, so it throws the same
     * exceptions they do when the extras are missing.
     */
    private fun buildLogJson(): JSONObject {
        return JSONObject().apply {
            put("keci_id", keciId)
            put("preview_id", previewId.value)
            put("position", "preview")
        }
    }

    /**
     * Builds the share button label: the base text, and when clockInStatus is 2 a coin icon, a
     * plus sign and the coin count. For coinCount "5" the text becomes base + "  # + 5", where the
     * '#' is drawn as an 18dp coin image, the '+' at 18sp normal style, and the "5" in dinFont at
     * 18sp.
     */
    fun buildShareText(): SpannableStringBuilder {
        val spannableStringBuilder =
            SpannableStringBuilder(resources.getString(R.string.exam_report_share_wechat))
        if (clockInStatus != null && clockInStatus!!.clockInStatus == 2) {
            // The trailing '#' is only a placeholder character that the image span below covers.
            spannableStringBuilder
                .append("  #")

            val coinDrawable: Drawable = resources.getDrawable(R.drawable.coin_60)
            coinDrawable.setBounds(0, 0, dip(18), dip(18))

            spannableStringBuilder.setSpan(
                BetterImageSpan(coinDrawable, 2),
                spannableStringBuilder.length - 1,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The span arguments are evaluated after append returns, so length - 1 points at the
            // new '+'.
            spannableStringBuilder
                .append(" +")
                .setSpan(
                    StyleSpan(Typeface.NORMAL),
                    spannableStringBuilder.length - 1,
                    spannableStringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(sp(18)),
                spannableStringBuilder.length - 1,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val coinCount = clockInStatus!!.coinCount
            spannableStringBuilder
                .append(" $coinCount")
            // Subtracting coinCount.length spans only the digits and skips the space appended
            // before them.
            spannableStringBuilder.setSpan(
                TypefaceSpan(dinFont),
                spannableStringBuilder.length - coinCount.length,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(sp(18)),
                spannableStringBuilder.length - coinCount.length,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableStringBuilder
    }

    private fun clockIn() {
        // Because let is inline, this return exits clockIn: an already clocked-in state (1) only
        // shows the finished toast and sends no request.
        clockInStatus?.let {
            if (it.clockInStatus == 1) {
                ToastUtils.show(this, getString(R.string.exam_clock_in_finished))
                return
            }
        }

        // Requests the clock-in reward for this preview, using an empty first argument and the
        // clock-in type from the loaded info.
        disposables.add(ExamRepository.fetchClockInReward(
            "",
            clockInStatus!!.clockInType,
            response!!.previewInfo.previewId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Resetting the text to the plain string drops the coin spans once clock-in is
                // done.
                if (it.clockInStatus == 1) {
                    clockInState = 1
                    previewResultShareBtn.text =
                        getString(R.string.exam_report_share_wechat)
                }
                // A positive coin count opens the reward dialog; otherwise, and also on a request
                // error, the same finished toast is shown.
                if (it.coinCount > 0) {
                    previewResultShareBtn.text =
                        getString(R.string.exam_report_share_wechat)
                    val dialog =
                        GoldRewardDialog(this, it.coinCount, GoldRewardDialog.Type.CLOCKIN)
                    dialog.show()
                } else {
                    ToastUtils.show(this, getString(R.string.exam_clock_in_finished))
                }
            }, {
                it.printStackTrace()
                ToastUtils.show(this, getString(R.string.exam_clock_in_finished))
            }))
    }

    override fun clearPreviousActivity() = true

    // Stop handling is delegated to the hook; superOnStop() exposes the base implementation.
    override fun onStop() {
        // Activity requires super.onStop() to be reached during every onStop or it throws
        // SuperNotCalledException, so this path depends on the hook calling superOnStop before it
        // returns.
        KeciPreviewResultActivityHook.fixEnterTransition(this)
    }

    fun superOnStop() {
        super.onStop()
    }
}
