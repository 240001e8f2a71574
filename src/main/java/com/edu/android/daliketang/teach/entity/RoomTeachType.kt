/*
 * Source-only marker placed on room_teach_type Ints; discarded after compilation.
 */
package com.edu.android.daliketang.teach.entity

@Retention(AnnotationRetention.SOURCE)
annotation class RoomTeachType
