/*
 * Runtime-retained marker annotation with no parameters and an empty companion object.
 */
package com.edu.classroom.pk.ui.view.widget

@Retention(AnnotationRetention.RUNTIME)
annotation class HotKeyType {
  companion object
}
