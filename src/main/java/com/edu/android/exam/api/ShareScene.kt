/*
 * Runtime-retained annotation for share scenes, with an empty companion object.
 */
package com.edu.android.exam.api

@Retention(AnnotationRetention.RUNTIME)
annotation class ShareScene {
    companion object
}
