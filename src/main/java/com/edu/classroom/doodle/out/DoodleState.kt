/*
 * Holds a mutable index and visible and locked flags, initially zero and false.
 */
package com.edu.classroom.doodle.out

class DoodleState {
  var index: Int = 0
  var visible: Boolean = false
  var locked: Boolean = false
}
