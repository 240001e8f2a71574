/*
 * Treats two teaching messages as the same when both followMode and followData are equal; the view
 * model's distinctUntilChanged uses this test to drop repeats.
 */
package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.TeachMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.functions.BiPredicate

object SameSlidePredicate : BiPredicate<TeachMessage, TeachMessage> {
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Example: mode 2 with data D followed by mode 2 with data D is a repeat; mode 1 with D after
     * mode 2 with D is not. Equality of followData uses its equals.
     */
    override fun test(timelineMessage: TeachMessage, timelineMessage2: TeachMessage): Boolean {
        return if (PatchProxy.isSupport(
                arrayOf<Any>(timelineMessage, timelineMessage2),
                this,
                quickRedirect,
                false,
                17723,
                arrayOf(TeachMessage::class.java, TeachMessage::class.java),
                Boolean::class.javaPrimitiveType
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(timelineMessage, timelineMessage2),
                this,
                quickRedirect,
                false,
                17723,
                arrayOf(TeachMessage::class.java, TeachMessage::class.java),
                Boolean::class.javaPrimitiveType
            ) as Boolean
        } else timelineMessage.followMode == timelineMessage2.followMode &&
            timelineMessage.followData == timelineMessage2.followData
    }
}
