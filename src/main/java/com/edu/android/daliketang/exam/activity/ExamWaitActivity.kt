/*
 * Waiting screen for a stage test. It hosts ExamWaitFragment with a copy of the launch extras and
 * closes at once when there are none. Launch flags adjust the screen: period_exam_overdue triggers
 * n.a with a fixed message, and exam_type 14 changes the title bar text. Back press refreshes
 * every course tab before the default back handling. onStop hands off to a hook object instead of
 * calling super directly.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle

import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamWaitFragment
import com.edu.android.mycourse.api.CourseProvider2

/**
 * 阶段测等待界面
 *
 */
@RouteUri("//exam/wait", "//exam/exam_wait")
class ExamWaitActivity : DiActivity() {

    override fun onPrepare() {
        if (intent.extras == null) {
            finish()
            return
        }

        setContentView(R.layout.exam_activity_wait)
        // This defaults to false, so an absent flag shows nothing.
        if(intent.getBooleanExtra("period_exam_overdue", false)) {
            n.a(this, "该阶段测已逾期")
        }

        intent?.let {
            // getIntExtra defaults to 0, so a missing exam_type keeps the layout's own title.
            if (it.getIntExtra("exam_type", 0) == 14) {
                findViewById<CommonTitleBar>(R.id.title_bar).setTitle("测试结果")
            }
        }

        val waitFragment = ExamWaitFragment().apply {
            arguments = Bundle(intent.extras)
        }

        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, waitFragment, "exam_wait_fragment")
            commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // The tabs are refreshed before super, which runs the default back handling.
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().getTabs().forEach { it.refresh() }
        super.onBackPressed()
    }

    override fun clearPreviousActivity() = true

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        ExamWaitActivityHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
