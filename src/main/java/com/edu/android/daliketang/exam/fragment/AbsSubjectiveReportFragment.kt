/*
 * Shows the report screen for a subjective exam. It reads ids from the fragment arguments, fetches
 * the exam result, and then fills in a status header, an optional gold reward dialog, an optional
 * redo tip with a scale animation, and a grid of per-question index views. initView wires up the
 * buttons and the retry action, and initData starts loadData. A successful load calls
 * showGoldReward and then setData, which stores examResult for the click handlers that run later.
 * Click handling, button text and the cleanup in onDestroyView all read back the view visibilities
 * that setData chooses.
 */
package com.edu.android.daliketang.exam.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.n
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.activity.ExamResultCallback
import com.edu.android.daliketang.exam.provider.SubjectiveProvider
import com.edu.android.daliketang.exam.subjective.R
import android.text.style.TypefaceSpan
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.util.ExamToastHelper
import com.edu.android.daliketang.exam.widget.ExamLoadLayout
import com.edu.android.daliketang.exam.widget.IndexSpacingDrawable
import com.edu.android.daliketang.exam.widget.SubjectiveIndexView
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.exception.ApiServerException
import com.facebook.widget.text.span.BetterImageSpan
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.a
import org.json.JSONObject

abstract class AbsSubjectiveReportFragment : AbsReportFragment(){

    /**
     * Each argument lookup runs once, on first access, and falls back to an empty string when the
     * key is absent or holds a value that is not a String.
     */
    override val examinationId: String by lazy { arguments?.get("examination_id") as? String ?: "" }

    private val mBankeId: String by lazy { arguments?.get("banke_id") as? String ?: "" }

    override var bankeId: String = ""
        get() {
            return mBankeId
        }
        set(value) {
            field = value
        }

    private val keshiId: String by lazy { arguments?.get("keshi_id") as? String ?: "" }

    private val keciId: String by lazy { arguments?.get("keci_id") as? String ?: "" }

    private val enterFrom: String by lazy { arguments?.get("enter_from") as? String ?: "" }

    /**
     * Null when the argument is absent or is not an Int. A non-null value moves both the report
     * event in initData and the reward path in showGoldReward to the submission case.
     */
    private val goldCoinCnt by lazy {
        arguments?.get("gold_coin_cnt") as? Int
    }

    override val clockInType = 2

    /**
     * Builds a fresh JSONObject from teaParams on every call, so each log carries the current ids.
     */
    private fun getMonitorExtra(): JSONObject {
        return JSONObject(teaParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exam_fragment_subjective_report, container, false)
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // push the back button below the status bar
            (requireView().findViewById<ImageView>(R.id.btnBack)
                .layoutParams as ViewGroup.MarginLayoutParams).topMargin +=
                n.e(requireContext())
            requireView().findViewById<ImageView>(R.id.btnBack).requestLayout()
        }
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener { requireActivity().onBackPressed() }
        // The divider drawable receives the sum of the left margins of cardBg and indexGridLayout.
        // An absent view, or layout params without margins, counts as 0.
        requireView().findViewById<FlexboxLayout>(R.id.indexGridLayout)
            .setDividerDrawable(
                IndexSpacingDrawable(
                    requireContext(),
                    ((requireView().findViewById<View>(R.id.cardBg)?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                        ?: 0)
                            +
                            ((requireView().findViewById<FlexboxLayout>(R.id.indexGridLayout)?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                                ?: 0)

                )
            )
        // setData makes btnShare visible only for status 7. In that state this button reports the
        // result with the flag set to true and logs a click event; in every other state it shares
        // instead. examResult must already be set when the click happens.
        requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.btnShare)?.visibility == View.VISIBLE) {
                reportListener.onResultWithFlag(examResult, null, true)
                TeaEventSender.sendEvent("exercise_correct_click", teaParams)
            } else {
                shareToWX()
            }
        }
        requireView().findViewById<TextView>(R.id.btnShare).setOnClickListener {
            shareToWX()
        }

        // Retry reruns the whole load, including the loading state and the timing.
        requireView().findViewById<ExamLoadLayout>(R.id.examLoadLayout).setRetryClickListener {
            loadData()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
        // The report-view event is sent only when no gold coin count was passed in the arguments.
        if (goldCoinCnt == null){
            TeaEventSender.sendEvent("view_exercise_report", teaParams)
        }
    }

    private fun loadData() {
        requireView().findViewById<ExamLoadLayout>(R.id.examLoadLayout).showLoading()
        // t is the start time for the request duration, which is logged on both success and
        // failure.
        val t = SystemClock.uptimeMillis()
        val request =
            SubjectiveProvider.getExamResult(examinationId).doOnSuccess {
                ExamResourcePreloader.preloadExamination(it.examination, true)
                ExamEventLogger.sendExamReport(
                    0,
                    SystemClock.uptimeMillis() - t,
                    getMonitorExtra()
                )
                ExamEventLogger.sendPaperParse(
                    0,
                    it.examination.parseDuration,
                    getMonitorExtra()
                )
            }.io2Main()
        // On success the loading layout is hidden, the reward dialog is scheduled, and setData
        // fills the views, in that order. On error the layout switches to its error state, whose
        // retry calls loadData again.
        request.subscribeSuccessError(disposables, {
            requireView().findViewById<ExamLoadLayout>(R.id.examLoadLayout).hide()
            showGoldReward(it)
            setData(it)
        }, {
            it.printStackTrace()
            requireView().findViewById<ExamLoadLayout>(R.id.examLoadLayout).showError()
            // A parse failure logs with duration 0 and code 0. Any other error logs the elapsed
            // time, with the server errNo as the code when the error is an ApiServerException and
            // 0 otherwise.
            if (it is PaperParseException) {
                ExamEventLogger.sendPaperParse(
                    1,
                    0,
                    extraLog = getMonitorExtra(),
                    msg = it.message ?: "",
                    code = 0
                )
            } else {
                ExamEventLogger.sendExamReport(
                    1,
                    SystemClock.uptimeMillis() - t,
                    getMonitorExtra(),
                    msg = it.message ?: "",
                    code = (it as? ApiServerException)?.errNo ?: 0
                )
            }
        })
    }

    /**
     * Picks one of two reward cases. With a gold_coin_cnt argument, the SUBMITTED dialog shows
     * that count. Without it, a result whose status is 6 or higher shows the REPORT dialog with
     * gotCoinCnt, at most once per examination for the current user. A null or non-positive
     * amount, or a lower status, returns without a dialog.
     */
    private fun showGoldReward(data: ExamResultResponse) {
        var rewardGold = 0
        val rewardType: GoldRewardDialog.Type
        if (goldCoinCnt != null) {
            rewardType = GoldRewardDialog.Type.SUBMITTED
            rewardGold = goldCoinCnt!!
            if (rewardGold <= 0) return
            TeaEventSender.sendEvent("exercise_finish_window_show", teaParams)
        } else if (data.userExamStatus >= 6) {
            // reported or any later status
            rewardType = GoldRewardDialog.Type.REPORT
            rewardGold = data.goldCoinReward?.gotCoinCnt ?: return
            if (rewardGold <= 0) return
            // The per-user flag is written as soon as the reward is chosen, before the delayed
            // dialog runs. A later load of the same examination therefore skips the dialog even if
            // it never appeared.
            val flagKey = "gold_anim_show_$examinationId"
            if (PreferenceStore.getCurrentUserPrefs(requireContext()).getBoolean(flagKey, false))
                return
            PreferenceStore.getCurrentUserEditor(requireContext()).putBoolean(flagKey, true)
                .apply()
        } else
            return
        if (rewardGold > 0)
            // The dialog is posted 300 ms later and is skipped if by then the activity is gone or
            // finishing.
            Handler().postDelayed({
                activity?.run {
                    if (!isFinishing) {
                        GoldRewardDialog(requireContext(), rewardGold, rewardType).show()
                    }
                }
            }, 300)
    }

    /**
     * Assigned first in setData. Click handlers and getRedoTipSpan read it, so it must be set
     * before they run.
     */
    lateinit var examResult: ExamResultResponse

    /**
     * Chooses the header image, the title, and which of btnBottom, btnShare, redoTipView,
     * tvCorrectDesc and tvGridTitle are shown, based on userExamStatus. It then updates the button
     * text and builds the question grid.
     */
    open fun setData(examResult: ExamResultResponse) {
        this.examResult = examResult
        setClockInInfo(examResult.clockInInfo)
        val task = examResult.followWechatPublicTask
        showWechatTaskLayout(task, examResult.userExamStatus)
        // user exam status
        when (examResult.userExamStatus) {
            6 -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_reported)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_reported
                )
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_miss)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_miss
                )
            }
            // Status 7 shows both buttons and gives btnBottom the redo label. Because btnShare is
            // visible, the later updateButtonText call leaves that label in place. The tip and its
            // animation appear only when getRedoTipSpan returns text.
            7 -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_redoing)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_redoing
                )
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btnShare).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btnBottom).text =
                    getString(R.string.exam_subjective_btn_redo)
                getRedoTipSpan()?.let {
                    requireView().findViewById<TextView>(R.id.redoTipView).text = it
                    requireView().findViewById<TextView>(R.id.redoTipView).visibility = View.VISIBLE
                    redoAnimSet.start()
                }
            }
            8 -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_redone)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_redone
                )
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            }
            9 -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_redo_miss)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_redo_timeout
                )
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ivHeadImageView)
                    .setImageResource(R.drawable.exam_subjective_report_wait)
                requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
                    R.string.exam_subjecting_title_correcting
                )
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCorrectDesc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvGridTitle).visibility = View.GONE
                // seconds -> whole hours (at least one) -> days, rounded up
                val uploadDuration =
                    Math.max(examResult.examination.correctDuration / 3600, 1)
                val reportTime = uploadDuration / 24 + if (uploadDuration % 24 == 0) 0 else 1
                val desc = getString(R.string.exam_subjecting_correct_desc, "$reportTime")
                val spannedDesc = SpannableString(desc)
                // The colored range starts at index 6 and covers the digits of reportTime, so the
                // formatted string must put the number at character 6. For a value of 2 the range
                // runs from 6 to 7.
                spannedDesc.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF6B00")),
                    6,
                    6 + reportTime.toString().length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.tvCorrectDesc).text = spannedDesc
            }
        }
        // updateButtonText changes only btnBottom, and only when btnShare is hidden and btnBottom
        // is visible.
        updateButtonText(getShareWXSpan())
        // The else branch above hides tvGridTitle, so in the correcting state no grid is built.
        // Otherwise every question in every section gets its own index view.
        if (requireView().findViewById<TextView>(R.id.tvGridTitle).visibility == View.VISIBLE) {
            // One shared listener serves every index view and reports the result with the clicked
            // view's question id.
            val indexClickListener = View.OnClickListener { view ->
                if (view is SubjectiveIndexView) {
                    reportListener.onResult(examResult, view.getQuestionId())
                }
            }
            val report = examResult.examination
            for (quesMeta in report.sections) {
                for (question in quesMeta.questions) {
                    requireView().findViewById<FlexboxLayout>(R.id.indexGridLayout)
                        .addView(
                            SubjectiveIndexView(requireContext(), null).apply {
                                setOnClickListener(indexClickListener)
                                bindQuestion(question.quesTree, true)
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                        )
                }
            }
        }
    }

    /**
     * Must be assigned before any grid click or bottom-button click, since both call it.
     */
    lateinit var reportListener: ExamResultCallback

    /**
     * Built only when getRedoTipSpan finds a redo gold count, which is why onDestroyView checks
     * isInitialized before cancelling it.
     */
    private lateinit var redoAnimSet: AnimatorSet

    /**
     * Returns null when the examination has no redoInfo or no goldCoinCnt. Otherwise it builds
     * redoAnimSet as a side effect and returns the tip with a coin image and styled ranges.
     */
    private fun getRedoTipSpan(): CharSequence? {
        val tipGold = examResult.examination.redoInfo?.goldCoinCnt ?: return null
        // The tip grows from 0 to 1.05 times its size, then settles back to 1.
        val vScaleAn1 = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<TextView>(R.id.redoTipView),
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1.05f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1.05f)
        )
        val vScaleAn2 = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<TextView>(R.id.redoTipView),
            PropertyValuesHolder.ofFloat("scaleX", 1.05f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1f)
        )
        // The pivot is read from the view's bounds when the first step starts, which is after the
        // start delay, not when the animators are built.
        vScaleAn1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                requireView().findViewById<TextView>(R.id.redoTipView).pivotX =
                    (requireView().findViewById<TextView>(R.id.redoTipView).right - requireView().findViewById<TextView>(R.id.redoTipView).left) / 2f
                requireView().findViewById<TextView>(R.id.redoTipView).pivotY =
                    requireView().findViewById<TextView>(R.id.redoTipView).bottom.toFloat()
            }
        })
        vScaleAn1.duration = 200
        vScaleAn1.interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
        vScaleAn2.duration = 200
        vScaleAn2.interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
        // Both scale steps are 200 ms and run one after the other after a 300 ms delay.
        redoAnimSet = AnimatorSet()
        redoAnimSet.playSequentially(vScaleAn1,vScaleAn2)
        redoAnimSet.startDelay = 300
        val tip = getString(R.string.exam_subjective_redo_guide_tip, tipGold)
        return SpannableStringBuilder(tip).apply {
            // The coin image replaces character 5, the color covers index 7 to the end, and the
            // font covers index 8 to the end. The formatted tip must therefore be at least 8
            // characters long, or setSpan throws.
            val drawable = resources.getDrawable(R.drawable.coin_60)
            drawable.setBounds(0, 0,
                requireContext().a(16),
                requireContext().a(16))
            setSpan(
                BetterImageSpan(drawable, BetterImageSpan.ALIGN_CENTER),
                5,
                6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6B00")),
                7,
                length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                TypefaceSpan(dinFont),
                8,
                length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * In status 7, where btnShare is shown, this leaves the redo label alone. It does nothing when
     * btnBottom is hidden.
     */
    override fun updateButtonText(text: CharSequence) {
        if (requireView().findViewById<TextView>(R.id.btnShare).visibility != View.VISIBLE) {
            if (requireView().findViewById<TextView>(R.id.btnBottom).visibility == View.VISIBLE)
                requireView().findViewById<TextView>(R.id.btnBottom).text = text
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops a pending or running tip animation. The course refresh happens only
        // when the grid title is hidden, which setData does in its else branch.
        if (this::redoAnimSet.isInitialized) redoAnimSet.cancel()
        if (requireView().findViewById<TextView>(R.id.tvGridTitle).visibility != View.VISIBLE) {
            ExamToastHelper.refreshMyCourse()
        }
    }

    /**
     * A getter, not a stored map: each read builds a new HashMap from the current ids, so changes
     * made to a returned map are not kept.
     */
    override val teaParams: HashMap<String, Any>
        get() = HashMap<String, Any>().apply {
            put("homework_id", examinationId)
            put("keshi_id", keshiId)
            put("banke_id", bankeId)
            put("keci_id", keciId)
            put("position", "subjective")
            put("enter_from", enterFrom)
        }
}
