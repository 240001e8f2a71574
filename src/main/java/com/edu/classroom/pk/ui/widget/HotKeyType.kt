/*
 * Runtime-retained annotation with no parameters and an empty companion object.
 */
package com.edu.classroom.pk.ui.widget

@Retention(AnnotationRetention.RUNTIME)
annotation class HotKeyType {

    companion object
}
