/*
 * Holds the classroom bundle's module names, a single-entry list: "classroom".
 */
package com.edu.android.daliketang.teach.init

object ClassroomBundleNames {
  val modules = listOf("classroom")
}
