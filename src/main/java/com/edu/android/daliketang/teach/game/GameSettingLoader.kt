/*
 * Provides a Java-callable static warm-up that returns a Completable. classroomId, roomId and
 * async are accepted but never read, and each subscriber receives onComplete as soon as it
 * subscribes.
 */
package com.edu.android.daliketang.teach.game

import io.reactivex.Completable

class GameSettingLoader {
    companion object {
        private val apiProviderLazy: Lazy<GameApiProvider> = lazy { GameApiProvider() }

        // Completes at once; no game setting is requested here.
        @JvmStatic
        fun warmUp(classroomId: String?, roomId: String?, async: Boolean = true): Completable {
            return Completable.create {
                it.onComplete()
            }
        }
    }
}
