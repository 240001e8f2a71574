/*
 * Source-only marker on room_use_type; absent from compiled class files.
 */
package com.edu.android.daliketang.teach.entity

@Retention(AnnotationRetention.SOURCE)
annotation class RoomUseType
