/*
 * Declares a runtime-retained annotation with no parameters and a companion named HOLDER.
 */
package edu.jalbelia.classroom.pk.ui.view.widget

@Retention(AnnotationRetention.RUNTIME)
annotation class HotKeyType {
    companion object HOLDER
}
