/*
 * An annotation kept at runtime, with only an empty companion object.
 */
package com.edu.android.daliketang.share.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class RecentClickType {

	companion object

}
