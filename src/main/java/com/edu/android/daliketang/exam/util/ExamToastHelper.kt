/*
 * Wraps toast display by handing the context and a resource id or text to n.a, and refreshes the
 * course host's tabs through the shared dependency graph.
 */
package com.edu.android.daliketang.exam.util

import android.content.Context
import com.bytedance.common.utility.n
import com.edu.android.common.depends.GraphHolder
import com.edu.android.mycourse.api.CourseProvider2

/**
 * toast相关
 */
object ExamToastHelper {

    fun showToast(context: Context, resId: Int) {
        n.a(context, resId)
    }

    fun showToast(context: Context, msg: String) {
        n.a(context, msg)
    }

    /**
     * 刷新我的课程列表.
     */
    fun refreshMyCourse() {
        // The cast is unchecked, so a graph that is not a CourseProvider2 throws
        // ClassCastException.
        val courseGraph = GraphHolder.getGraph() as CourseProvider2
        courseGraph.getCourseHost().getTabs().forEach { it.refresh() }
    }

    fun checkContext(context: Context, resId: Int) {
    }
}
