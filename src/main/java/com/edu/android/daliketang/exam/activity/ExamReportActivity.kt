/*
 * Shows an exam report and, on request, a paper fragment with answers laid over it in the same
 * container. The report fragment is created with the activity and given a back reference to it.
 * The paper fragment is created on the first showQuestion call and is afterwards only shown or
 * hidden, never removed. Back presses go first to whichever fragment is visible. If the paper does
 * not consume the press, it is hidden. A missing or non-string examination_id closes the activity.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.fragment.ExamReportFragment
import com.edu.android.exam.response.ExamResultResponse

@RouteUri("//exam/report", "//exam/exam_report")
class ExamReportActivity : BaseActivity() {
    /**
     * Read once, on first access in onCreate. The safe cast maps an absent or non-string value to
     * an empty string, so an id stored as an Int also leads to finish.
     */
    private val examinationId by lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }

    private val reportFragment = ExamReportFragment()
    private var paperFragment: ExamPaperFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (examinationId.isEmpty()) {
            finish()
            return
        }

        setContentView(R.layout.exam_fragment_activity)

        setSlideable(false)

        // The back reference and the copied extras are both set before the transaction commits, so
        // the fragment has them when attached.
        reportFragment.also {
            it.reportActivity = this
        }.arguments = Bundle(intent.extras)

        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, reportFragment, "exam_report_fragment")
            commitAllowingStateLoss()
        }
    }

    fun showQuestion(questionId: Pair<String, Int>, examResultResponse: ExamResultResponse) {
        if (paperFragment == null) {
            paperFragment = ExamPaperFragment().apply {
                // The paper gets the report's extras plus show_answer set to true. setExamination
                // is called before its add transaction commits.
                arguments = Bundle(intent.extras).apply {
                    putBoolean("show_answer", true)
                }
                setExamination(examResultResponse.examination)
            }

            // Using add rather than replace keeps the report fragment underneath, so hiding the
            // paper reveals the report again.
            supportFragmentManager.beginTransaction().run {
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                add(R.id.fragment_container, paperFragment!!, "exam_paper_fragment")
                commitAllowingStateLoss()
            }
        } else {
            supportFragmentManager.beginTransaction().run {
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                show(paperFragment!!)
                commitAllowingStateLoss()
            }
        }

        // This runs on every call, for both a new and a reused fragment, and passes the pair
        // through unchanged.
        paperFragment!!.gotoQuestion(questionId)
    }

    override fun onBackPressed() {
        // Null means the paper was never opened, and hidden means a back press already closed it.
        // In both cases the report decides first.
        if (paperFragment == null || paperFragment!!.isHidden) {
            if (!reportFragment.onFragmentBackPressed()) {
                super.onBackPressed()
            }
        } else {
            if (!paperFragment!!.onFragmentBackPressed()) {
                // 关闭paper fragment
                supportFragmentManager.beginTransaction().run {
                    setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_right)
                    hide(paperFragment!!)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    override fun clearPreviousActivity() = true

    override fun onStop() {
        // super.onStop runs only through superOnStop.
        ExamReportActivityHook.hookEnterTransition(this)
    }

    fun superOnStop() {
        super.onStop()
    }
}
