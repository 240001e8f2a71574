/*
 * Hosts an ExamNoticeFragment in a single container and gives it a copy of the launch extras. If
 * there are no extras, the activity closes at once. Activity results are passed on to that
 * fragment. On destroy, every tab from the course host is refreshed before the base teardown runs.
 * onStop hands off to a hook object instead of calling super, and callSuperOnStop is how the base
 * onStop can be reached.
 */
package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamNoticeFragment
import com.edu.android.mycourse.api.CourseProvider2

/**
 * 通用公告容器
 *
 */
@RouteUri("//exam/common_notice", "//exam/exam_notice")
class ExamCommonNoticeActivity : BaseActivity() {

    /**
     * Kept so onActivityResult reaches the same instance. It stays null when onPrepare finished
     * early, and the safe call then skips forwarding.
     */
    private var noticeFragment: ExamNoticeFragment? = null

    override fun onPrepare() {
        if (intent.extras == null) {
            finish()
            return
        }

        setContentView(R.layout.exam_activity_common_notice)

        noticeFragment = ExamNoticeFragment().apply {
            arguments = Bundle(intent.extras)
        }

        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, noticeFragment!!, "exam_notice_fragment")
            commitAllowingStateLoss()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        noticeFragment?.activityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // This also runs when the activity closed early for missing extras, because onDestroy
        // still follows finish.
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().getTabs().forEach { it.refresh() }
        super.onDestroy()
    }

    override fun clearPreviousActivity() = true

    override fun onStop() {
        ExamCommonNoticeActivityHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
