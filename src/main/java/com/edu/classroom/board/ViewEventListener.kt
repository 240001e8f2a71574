/*
 * Listener that receives an event name with its View and DoodleConfig.
 */
package com.edu.classroom.board

import android.view.View
import com.edu.classroom.doodle.listener.DoodleConfig

interface ViewEventListener {
  fun onViewEvent(view: String, view1: View, config: DoodleConfig)
}
