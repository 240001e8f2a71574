/*
 * Annotation kept at runtime so reflection can read it; it takes no parameters.
 */
package com.edu.android.common.zlinkscheme

@Retention(AnnotationRetention.RUNTIME)
annotation class KeciReportStatus {
    companion object
}
