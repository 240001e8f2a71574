/*
 * One instance per ClassroomUiScope; release calls onRelease on every listener, in list order.
 */
package com.edu.classroom.base.ui.di

import com.edu.classroom.base.di.ClassroomUiScope
import javax.inject.Inject

@ClassroomUiScope
class ReleasableRegistry @Inject constructor() : UiReleasable {

  private val listeners = mutableListOf<UiReleasable.Listener>()

  override fun release() {
    listeners.forEach { it.onRelease() }
  }
}
