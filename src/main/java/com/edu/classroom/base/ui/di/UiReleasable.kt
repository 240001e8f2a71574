/*
 * Contract for releasing UI-scoped resources and notifying listeners on release.
 */
package com.edu.classroom.base.ui.di

import com.edu.classroom.base.di.ClassroomUiScope

@ClassroomUiScope
interface UiReleasable {

  fun release()

  interface Listener {

    fun onRelease()
  }
}
