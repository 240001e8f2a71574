/*
 * Shows a baseline exam report for one ExamResultResponse: score, total score and time used, or a
 * missed-exam panel when userExamStatus is 1. Both lateinit fields are set only by the
 * two-argument constructor, so initView and initData return early when the fragment was made
 * through the no-argument constructor. initView sets up the title bar, the question grid divider,
 * the number font and the enter-paper button, while initData fills the panels and the grid through
 * setData. The button and every question cell report back through reportListener.onResult, with
 * either null or the question's (stem, points) pair.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.UiUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ExamResultCallback
import com.edu.android.daliketang.exam.widget.IndexSpacingDrawable
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.g

class BaselineReportFragment() : BaseFragment() {
    /**
     * Starts as the default typeface and is replaced in initView only when the bundled font loads.
     */
    private var dinFont: Typeface? = Typeface.DEFAULT
    private lateinit var examResult: ExamResultResponse
    private lateinit var reportListener: ExamResultCallback

    /**
     * This constructor is the only place either lateinit field is set; instances made without it
     * keep them unset, which is why the lifecycle methods check isInitialized.
     */
    @SuppressLint("AndroidXValidFragment")
    constructor(examResult: ExamResultResponse, reportListener: ExamResultCallback) : this() {
        this.examResult = examResult
        this.reportListener = reportListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.exam_fragment_baseline_report, container, false)
        return view
    }

    override fun initView() {
        // Without a result there is nothing to show, so every view setup step is skipped.
        if (!this::examResult.isInitialized) return
        if (!this::examResult.isInitialized) return

        // The top margin is set to the status bar height only from Lollipop up; requestLayout
        // below makes the new margin take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Push the title bar below the status bar
            (requireView().findViewById<CommonTitleBar>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                UiUtils.getStatusBarHeight(context)
            requireView().findViewById<CommonTitleBar>(R.id.title_bar).requestLayout()
        }
        requireView().findViewById<CommonTitleBar>(R.id.title_bar).setTitle(getString(R.string.exam_baseline_report_title))
        requireView().findViewById<CommonTitleBar>(R.id.title_bar).setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }
        })
        val divider = IndexSpacingDrawable(requireContext(), g.a(requireContext(), 28))
        requireView().findViewById<FlexboxLayout>(R.id.questionGrid).setDividerDrawable(divider)

        // If loading the font throws, the stack trace is printed and the score texts keep their
        // current typeface, so the screen still renders.
        try {
            dinFont = ResourcesCompat.getFont(requireContext(), R.font.din_font)
            requireView().findViewById<TextView>(R.id.tvScore).typeface = dinFont
            requireView().findViewById<TextView>(R.id.tvTotalScore).typeface = dinFont
            requireView().findViewById<TextView>(R.id.tvDuration).typeface = dinFont
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<TextView>(R.id.btnEnterPaper).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps arriving before ClickIntervalChecker's interval has passed are dropped; a
                // null second argument asks for the paper as a whole rather than one question.
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                reportListener.onResult(examResult, null)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!this::examResult.isInitialized) return
        if (!this::examResult.isInitialized) return
        setData()
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // Only status 1 counts as missed; any other value, such as 0 or 2, shows the score panel.
        if (examResult.userExamStatus != 1) {
            requireView().findViewById<Group>(R.id.resultGroup).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.missGroup).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivReportStatusBg).setImageResource(R.drawable.exam_homework_report_score_v2)
            requireView().findViewById<TextView>(R.id.tvScore).text = examResult.userScore.toString()
            requireView().findViewById<TextView>(R.id.tvTotalScore).text = "${examResult.totalScore} 分"
            requireView().findViewById<TextView>(R.id.tvDuration).text = examResult.usedTimeNew
            requireView().findViewById<TextView>(R.id.btnEnterPaper).setText(R.string.exam_report_enter_paper)
        } else {
            // 测评缺考
            requireView().findViewById<Group>(R.id.resultGroup).visibility = View.GONE
            requireView().findViewById<Group>(R.id.missGroup).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.statusExplainLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvQuestionGridTitle).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.questionGrid).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivReportStatusBg).setImageResource(R.drawable.exam_report_miss)
            requireView().findViewById<TextView>(R.id.tvMissTitle).setText(R.string.exam_baseline_report_miss_title)
            requireView().findViewById<TextView>(R.id.tvMissDesc).setText(R.string.exam_baseline_report_miss_desc)
            requireView().findViewById<TextView>(R.id.btnEnterPaper).setText(R.string.exam_report_miss_enter_paper)
        }

        // Clearing first stops a repeated setData from adding a second set of cells; the grid is
        // rebuilt even when the missed branch has hidden it.
        requireView().findViewById<FlexboxLayout>(R.id.questionGrid).removeAllViews()
        examResult.examination.collectQuestions().forEach {
            val tvQuestion = QuestionIndexItemView(requireContext(), null)
            // Each cell gets the same g.a value for width and height, so cells are square.
            var lp = ViewGroup.LayoutParams(g.a(tvQuestion.context, 44), g.a(tvQuestion.context, 44))
            tvQuestion.layoutParams = lp
            tvQuestion.setOnClickListener(QuestionClickListener(it))
            requireView().findViewById<FlexboxLayout>(R.id.questionGrid).addView(tvQuestion)
            tvQuestion.questionNode = it
            tvQuestion.bind(it, true)
        }
    }

    /**
     * An inner class so each listener can read the fragment's examResult and reportListener; it
     * sends the bound question's stem and points so the callback can open that question.
     */
    inner class QuestionClickListener(val questionNode: QuestionNode) : View.OnClickListener {
        override fun onClick(v: View) {
            reportListener.onResult(examResult, Pair(questionNode.stem, questionNode.points))
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
