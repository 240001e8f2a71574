/*
 * Opens a Session by id. withEffects attaches EffectListSource objects and returns a Session, so
 * calls can be chained before close.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

interface SessionProvider {
    fun openSession(id: String): Session

    interface Session{
        fun getSessionId(): String
        fun getEffectLists(): List<EffectListSource>
        fun withEffects(effectListSource: EffectListSource): Session
        fun close()
    }
}
