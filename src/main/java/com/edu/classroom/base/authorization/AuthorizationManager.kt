/*
 * Declares token access for the classroom: a stream of tokens, reading the current token,
 * invalidating it and refreshing it. The companion keeps one lazily created shared instance.
 */
package com.edu.classroom.base.authorization

import com.edu.classroom.base.authorization.impl.AuthorizationManagerImpl
import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Observable

interface AuthorizationManager {
    val tokenObservable: Observable<Token>

    fun invalidToken()

    fun token(): Token?

    fun updateToken(force: Boolean)

    companion object {
        private lateinit var authorizationManager: AuthorizationManager

        // Synchronized so that concurrent first calls create only one instance. authConfig is read
        // once at that point, so later config changes are not picked up.
        @Synchronized
        fun inst(): AuthorizationManager {
            if (!::authorizationManager.isInitialized){
                val config = ClassroomConfig2.get().authConfig
                authorizationManager = AuthorizationManagerImpl.Builder()
                        .setTokenProvider(config.tokenProvider)
                        .build()
            }
            return authorizationManager
        }
    }
}
