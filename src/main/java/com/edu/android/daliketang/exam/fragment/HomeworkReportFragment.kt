/*
 * Shows the result of a homework exercise: a header with the score or a missed notice, highlighted
 * time and full-score text, a grid of question cells and an optional follow-WeChat task panel.
 * Data and callbacks arrive only through the secondary constructor; the no-arg constructor leaves
 * both properties unset, so initView and initData return without doing anything. initView sets up
 * the title bar, buttons, grid divider and score font, while initData fills the content through
 * setData. Taps go to reportListener, either directly or through the listener classes, which read
 * examResult and reportListener back from this fragment.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.bytedance.article.common.monitor.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ReportListener
import com.edu.android.daliketang.exam.entity.ExamResultResponse
import com.edu.android.exam.widget.FlexboxItemDecoration
import com.edu.android.exam.widget.QuestionIndexItemView

import kotlinx.android.synthetic.main.exam_fragment_homework_report.*

import org.jetbrains.anko.dip

class HomeworkReportFragment() : BaseFragment() {
    lateinit var examResult: ExamResultResponse
    lateinit var reportListener : ReportListener

    /**
     * The lint suppression allows a constructor with arguments, but a fragment recreated by the
     * system gets the no-arg one, which is why both init methods check isInitialized first.
     */
    @SuppressLint("AndroidXValidFragment")
    constructor(examResult: ExamResultResponse, reportListener : ReportListener) : this() {
        this.examResult = examResult
        this.reportListener = reportListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.exam_fragment_homework_report, container, false)
    }

    override fun initView() {
        // Without this guard, the click lambdas below would later throw when they read the
        // uninitialized properties.
        if (!this::examResult.isInitialized) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keep the title bar below the status bar
            (title_bar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ToastUtils.getStatusBarHeight(context)
            title_bar.requestLayout()
        }

        title_bar.title = "课后练习结果"

        btnEnterPaper.setOnClickListener {
            // Passes null where question cells pass their id and index pair, so no particular
            // question is chosen.
            reportListener.onEnterPaper(examResult, null)
        }

        title_bar.setBackClickListener {
            activity?.onBackPressed()
        }


        val dividerDrawable = FlexboxItemDecoration(requireContext(), 20)

        questionGrid.setDividerDrawable(dividerDrawable)

        // If the font fails to load, the failure is reported and tvScore keeps its default
        // typeface, so the view still works.
        try {
            tvScore.typeface = ResourcesCompat.getFont(requireContext(), R.font.din_font)
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionMonitor.reportException(e, "HomeworkReportFragment byte_num_font load failed")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!this::examResult.isInitialized) return
        setData()
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // A status of 1 is treated as missed: the score views are hidden, and the miss tip and
        // background are shown instead.
        val missed = examResult.userExamStatus == 1
        val descShow = if (missed) View.GONE else View.VISIBLE
        reportHead.setBackgroundResource(if (missed) R.drawable.exam_homework_report_miss else R.drawable.exam_homework_report_score)
        tvScoreDesc.visibility = descShow
        tvScore.visibility = descShow
        tvScoreText.visibility = descShow
        tvScoreDesc.visibility = descShow
        tvMissTip.visibility = if (missed) View.VISIBLE else View.GONE
        // The lost-coin line appears only when the exercise was missed, a reward object exists and
        // its count is positive.
        if (missed && examResult.goldCoinReward != null && examResult.goldCoinReward.missCoinCnt > 0) {
            tvMissScore.visibility = View.VISIBLE
            tvMissScore.text = "错过了最高 ${examResult.goldCoinReward.missCoinCnt} 金币的奖励"
        } else {
            tvMissScore.visibility = View.GONE
        }
        tvScore.text = examResult.userScore.toString()
        val totalTime = examResult.usedTime
        val totalScore = examResult.totalScore.toString() + "分"
        val keyColor = Color.parseColor("#0EA4FF")
        val sb = SpannableStringBuilder("作答时长：${totalTime}")
        // The span covers just the trailing time text; for a time of "10:30", the prefix takes 5
        // chars, so the span runs from 5 to 10.
        sb.setSpan(ForegroundColorSpan(keyColor), sb.length - totalTime.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append("\n本次练习满分：$totalScore")
        // This is measured after the append, so it colours only the score suffix; a total of 100
        // gives "100分", which is the last 4 chars.
        sb.setSpan(ForegroundColorSpan(keyColor), sb.length - totalScore.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvScoreDesc.text = sb

        // Clearing first keeps cells from being duplicated if setData runs again.
        questionGrid.removeAllViews()
        examResult.examination.questionNodes().forEach {
            val questionItem = QuestionIndexItemView(requireContext(), null).apply {
                layoutParams = ViewGroup.LayoutParams(dip(40), dip(40))
                setOnClickListener(QuestionClickListener(it, this@HomeworkReportFragment))
            }
            questionGrid.addView(questionItem)
            questionItem.setQuestionNode(it)
            questionItem.setState(it, true)
        }

        val wechatTask = examResult.followWechatPublicTask
        // With no task, the panel's visibility is left as the layout defines it.
        if (wechatTask != null) {
            if (missed && wechatTask.followStatus  == 1) {
                wechatTaskLayout.visibility = View.VISIBLE
                ivWechatTaskIcon.scaleX = 0.76f
                ivWechatTaskIcon.scaleY = 0.76f
                tvTaskTitle.setText(R.string.exam_task_homework_not_submit_title)
                tvTaskDesc.visibility = View.GONE

                btnFollowWechat.setOnClickListener(WechatFollowClickListener(wechatTask, this, missed))
            } else {
                wechatTaskLayout.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
