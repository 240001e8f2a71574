/*
 * Combiner for combineLatest in the view model: it returns the message and ignores the status
 * string, so a status change re-emits the latest message unchanged.
 */
package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.TeachMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.functions.BiFunction

/**
 * apply delegates to selectFirst, which holds the PatchProxy guard.
 */
object SelectFirstFunction : BiFunction<TeachMessage, String, TeachMessage> {
    var quickRedirect: ChangeQuickRedirect? = null

    @Throws(Exception::class)
    override fun apply(teachMessage: TeachMessage, s: String): TeachMessage {
        return selectFirst(teachMessage, s)
    }

    /**
     * The string is never read, and only the guard could return a different message. Without a
     * redirect the same TeachMessage instance is returned.
     */
    fun selectFirst(timelineMessage: TeachMessage, s: String): TeachMessage {
        return if (PatchProxy.isSupport(
                arrayOf<Any>(timelineMessage, s),
                this,
                quickRedirect,
                false,
                17724,
                arrayOf(TeachMessage::class.java, String::class.java),
                TeachMessage::class.java
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(timelineMessage, s),
                this,
                quickRedirect,
                false,
                17724,
                arrayOf(TeachMessage::class.java, String::class.java),
                TeachMessage::class.java
            ) as TeachMessage
        } else timelineMessage
    }
}
