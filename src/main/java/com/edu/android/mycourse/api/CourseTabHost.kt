/*
 * Describes a host for course tabs that controls visibility, mounts a fragment, refreshes its data
 * and opens study tasks. Each tab it returns can be refreshed on its own.
 */
package com.edu.android.mycourse.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.mycourse.repository.model.StudyTask

interface CourseTabHost {

    fun show()

    fun hide()

    // 获得所有tab
    fun getTabs(): MutableList<Refreshable>

    // 展示Fragment
    fun showFragment(fragmentManager: FragmentManager, containerId: String)

    // 暴露Fragment的类型
    fun getFragmentClass(): Class<out Fragment>?

    // 销毁
    fun release()

    // 刷新课程列表
    fun refreshCourses()

    // 刷新金币数
    fun refreshGoldCount()

    fun openTask(context: Context, task: StudyTask)

    interface Refreshable {
        // Force defaults to false, so a call that omits the argument asks for a non-forced
        // refresh.
        fun refresh(force: Boolean = false)
    }
}
