/*
 * A singleton CourseTabHost keeps one shared list of Refreshable tabs and broadcasts events to
 * them. show and refreshGoldCount call refresh(true) on each entry, while hide and refreshCourses
 * call refresh() with no argument. release refreshes only entries that are
 * MyCourseDetailViewModel. It also adds a view-less LiveKeciFragment and opens a task by
 * simulating a row click.
 */
package com.edu.android.daliketang.mycourse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskViewHolder
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModel
import com.edu.android.daliketang.mycourse.viewmodel.MyCourseDetailViewModel
import com.edu.android.mycourse.api.CourseTabHost

object MyCourseDependImpl : CourseTabHost {

  /**
   * getTabs hands out this list itself, so tabs that callers add through it are the ones every
   * broadcast iterates.
   */
  private val listeners = mutableListOf<CourseTabHost.Refreshable>()

  override fun getTabs(): MutableList<CourseTabHost.Refreshable> = listeners

  override fun show() {
    getTabs().forEach { it.refresh(true) }
  }

  override fun hide() {
    getTabs().forEach { it.refresh() }
  }

  override fun getFragmentClass(): Class<out Fragment>? {
    return MyCoursesFragment::class.java
  }

  override fun showFragment(manager: FragmentManager, keciId: String) {
    // Repeated calls do nothing while a fragment with this tag is attached.
    if (manager.findFragmentByTag("live_keci_fragment") != null) return
    val transaction = manager.beginTransaction()
    val fragment = LiveKeciFragment().apply {
      arguments = Bundle().apply {
        putString("keci_id", keciId)
      }
    }
    // Committing now runs the add synchronously, even after state has been saved.
    transaction.add(fragment, "live_keci_fragment")
        .commitNowAllowingStateLoss()
  }

  override fun release() {
    getTabs().forEach {
      if (it is MyCourseDetailViewModel) {
        it.refresh()
      }
    }
  }

  override fun refreshCourses() {
    getTabs().forEach { it.refresh() }
  }

  override fun refreshGoldCount() {
    getTabs().forEach { it.refresh(true) }
  }

  override fun openTask(context: Context, studyTask: StudyTask) {
    // Binds a view holder to a task row and the given task, then clicks that row.
    val host = LayoutInflater.from(context).inflate(R.layout.item_keci_task, null)
    // The listener ignores its callbacks, so the click reports nothing back here.
    KeciTaskViewHolder(host).bind(studyTask, "", "", object : KeciDetailViewModel.RefreshListener {
      override fun onRefresh() {}

      override fun onItemChanged(keshiId: String, keshiState: Int) {}
    }, 0, null)
    host.performClick()
  }
}
