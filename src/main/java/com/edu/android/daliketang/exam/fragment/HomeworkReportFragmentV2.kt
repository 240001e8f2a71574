/*
 * Shows the report for a finished homework or challenge exercise, either as a scored result with a
 * question grid or as a missed-exercise notice. The secondary constructor supplies the result,
 * tracking params and callback. Without it, examResult stays uninitialized and both initView and
 * initData skip all work. initView wires the title bar, click handlers, fonts and grid divider.
 * initData calls setData, which picks a layout from userExamStatus and fills the grid with one
 * item per collected question. Taps on the analysis link, the missed-state button and grid items
 * all go to reportListener.onResult.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ExamResultCallback
import com.edu.android.daliketang.exam.widget.IndexSpacingDrawable
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.widget.QuestionIndexItemView
import kotlinx.android.synthetic.main.exam_fragment_homework_report_v2.*
import org.jetbrains.anko.dip

/**
 * The no-argument constructor leaves examResult and reportListener unset, so every view-touching
 * path first checks examResult with isInitialized.
 */
class HomeworkReportFragmentV2() : AbsReportFragment() {

    /**
     * Only the secondary constructor replaces this empty default map. The same map goes with the
     * analysis-click event.
     */
    override var teaParams: HashMap<String, Any> = hashMapOf()
        private set
    /**
     * Stays 1 unless the constructor finds position "period" in teaParams.
     */
    override var clockInType: Int = 1
    private lateinit var examResult: ExamResultResponse
    private lateinit var reportListener: ExamResultCallback

    @SuppressLint("AndroidXValidFragment")
    constructor(
        examResult: ExamResultResponse,
        bankeId: String,
        teaParams: HashMap<String, Any>,
        reportListener: ExamResultCallback
    ) : this() {
        this.examResult = examResult
        this.teaParams = teaParams
        this.reportListener = reportListener
        this.bankeId = bankeId
        // For example, teaParams["position"] = "period" gives 4. A missing key yields null, which
        // is not equal, so the result is 1.
        clockInType = if (teaParams["position"] == "period") 4 else 1
    }

    /**
     * Reading this before the secondary constructor has run throws
     * UninitializedPropertyAccessException, because examResult is lateinit.
     */
    override val examinationId: String
        get() = examResult.examination.examinationId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exam_fragment_homework_report_v2, container, false)
    }

    override fun initView() {
        if (this::examResult.isInitialized && this::examResult.isInitialized) {
            // requestLayout is needed so the new top margin takes effect on an already attached
            // view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Push the title bar below the status bar
                (title_bar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = n.e(
                    context
                )
                title_bar.requestLayout()
            }
            // Exam type 14 gets one title, and every other type gets the other.
            if (examResult!!.examination.examType == 14) {
                title_bar.setTitle("挑战结果")
            } else {
                title_bar.setTitle("牛刀小试结果")
            }
            tvPaperAnalysis.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    reportListener.onResult(examResult, null)
                    TeaEventSender.sendEvent("exercise_report_view_click", teaParams)
                }
            })
            title_bar.setBackClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.onBackPressed()
                }
            })
            // dip converts 28 dp to pixels for the current display before the drawable spaces grid
            // items.
            var drawable =
                IndexSpacingDrawable(requireContext(), requireContext().dip(28))
            questionGrid.setDividerDrawable(drawable)
            // dinFont comes from the base class and is applied only to the three numeric text
            // views.
            tvScore.typeface = dinFont
            tvTotalScore.typeface = dinFont
            tvDuration.typeface = dinFont
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Returns early for fragments built with the no-argument constructor, so setData never
        // reads unset fields.
        if (!this::examResult.isInitialized) {
            return
        }
        setData()
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // A userExamStatus of 1 selects the missed layout, and any other value shows the score
        // report.
        val isMiss = examResult!!.userExamStatus == 1
        setClockInInfo(examResult!!.clockInInfo)
        showWechatTaskLayout(examResult!!.followWechatPublicTask, examResult!!.userExamStatus)
        if (isMiss) {
            reportGroup.visibility = View.GONE
            userScoreLayout.visibility = View.GONE
            missGroup.visibility = View.VISIBLE
            btnBottom.setText(R.string.exam_report_enter_paper)
            btnBottom.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    reportListener.onResult(examResult, null)
                }
            })
            // The coin notice shows only when a reward exists and missCoinCnt is above zero. A
            // null reward or a count of 0 hides it.
            if (examResult!!.goldCoinReward != null && examResult!!.goldCoinReward!!.missCoinCnt > 0) {
                tvMissScore.visibility = View.VISIBLE
                tvMissScore.text =
                    "错过了最高 ${examResult!!.goldCoinReward!!.missCoinCnt} 金币的奖励"
            } else {
                tvMissScore.visibility = View.GONE
            }
        } else {
            reportGroup.visibility = View.VISIBLE
            val params = tvQuestionGridTitle.layoutParams as ConstraintLayout.LayoutParams
            // Type 14 hides the score block, so the grid title sits 132 dp from the top instead of
            // 320 dp.
            if (examResult!!.examination.examType == 14) {
                userScoreLayout.visibility = View.GONE
                params.topMargin =
                    tvQuestionGridTitle.context.dip(132)
            } else {
                userScoreLayout.visibility = View.VISIBLE
                params.topMargin =
                    tvQuestionGridTitle.context.dip(320)
            }
            // Assigning layoutParams back makes the changed top margin apply.
            tvQuestionGridTitle.layoutParams = params
            missGroup.visibility = View.GONE
            tvMissScore.visibility = View.GONE
            tvKeshiName.text = examResult!!.keshiName
            tvScore.text = examResult!!.userScore.toString()
            tvTotalScore.text = "${examResult!!.totalScore} 分"
            tvDuration.text = examResult!!.usedTimeNew
            btnBottom.text = getShareWXSpan()
            btnBottom.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The start time and exam type name are stored in EventLogger before shareToWX
                    // runs.
                    EventLogger.noticeStartTime = SystemClock.uptimeMillis()
                    EventLogger.noticeName = ExamType.typeName(examResult!!.examination.examType)
                    shareToWX()
                }
            })
        }
        // Clearing first keeps repeated setData calls from duplicating grid items.
        questionGrid.removeAllViews()
        for (node in examResult!!.examination.collectQuestions()) {
            var itemView = QuestionIndexItemView(requireContext(), null)
            // Each index item is a fixed 44 by 44 dp square.
            itemView.layoutParams =
                ViewGroup.LayoutParams(itemView.dip(44), itemView.dip(44))
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Unlike the analysis and missed-state buttons, which pass null, a grid tap
                    // passes this question's stem and points.
                    val entry = Pair(node.stem, node.points)
                    reportListener.onResult(examResult, entry)
                }
            })
            questionGrid.addView(itemView)
            itemView.questionNode = node
            itemView.bind(node, true)
        }
    }

    /**
     * Lets the base class replace the bottom button's text.
     */
    override fun updateButtonText(text: CharSequence) {
        btnBottom.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
