/*
 * Keeps the latest GroupAuth from GroupAuthProvider and passes it to callbacks registered per user
 * and scene. The subscription starts in init; each new value is cached and sent to every
 * registered listener. sendMessageWithCallback registers a callback and replays the cached value,
 * sendMessage removes one, and release clears listeners and disposes the subscription.
 */
package com.edu.aperture

import com.edu.classroom.AuthResultCallback
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.authorize.state.GroupAuthProvider
import com.edu.classroom.base.ApiRxUtils
import edu.drariza.common.GroupAuth
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import javax.inject.Inject

class GroupAuthDispatcher @Inject constructor(
        private val authorizeManager: GroupAuthProvider
) : ClassroomMessenger {

    private val disposables = CompositeDisposable()

    private var groupAuth: GroupAuth? = null
    /**
     * Keyed by buildKey, so registering the same user and scene again replaces the earlier
     * callback.
     */
    private val listeners = HashMap<String, AuthListenerEntry>()

    init {
        subscribeAuth()
    }

    private fun subscribeAuth() {
        ApiRxUtils.subscribe(authorizeManager.getGroupAuthObservable(), disposables) {
            groupAuth = it
            notifyListeners(it)
        }
    }
    
    private fun notifyListeners(auth: GroupAuth) {
        listeners.entries.forEach { it.value.listener.onAuthResult(auth) }
    }

    override fun sendMessageWithCallback(
            userId: String,
            scene: String,
            listener: AuthResultCallback
    ) {
        listeners[buildKey(userId, scene)] = AuthListenerEntry(userId, listener)
        // A late registrant gets the cached value at once; before the first value arrives it gets
        // nothing until one does.
        groupAuth?.let { listener.onAuthResult(it) }
    }

    override fun sendMessage(
            userId: String,
            scene: String
    ) {
        listeners.remove(buildKey(userId, scene))
    }

    fun clearListeners() {
        listeners.clear()
    }

    override fun release() {
        clearListeners()
        disposables.clear()
    }

    /**
     * For scene "live" and userId "u1" the key is "live_u1".
     */
    private fun buildKey(userId: String, scene: String) = "${scene}_$userId"

    class AuthListenerEntry(
            private val uId: String,
            val listener: AuthResultCallback
    ) {

        /**
         * Two entries are equal when both the user id and the callback are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthListenerEntry) return false

            if (uId != other.uId) return false
            if (listener != other.listener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uId.hashCode()
            result = 31 * result + listener.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnAuthChange(uId=$uId, listener=$listener)"
        }

    }

}
