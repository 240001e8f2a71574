/*
 * Runtime-retained annotation placed on initAlertContent's Int type parameter; its companion
 * object is empty.
 */
package com.edu.android.daliketang.videohomework.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkAlertType {
    companion object
}
