/*
 * Tracks the group authorization of one room. On construction it subscribes to the "auth_data"
 * field of FsmEventHub, and each non-null update passes through the companion's dispatchAuthData
 * to updateGroupAuth. updateGroupAuth picks this room's GroupAuth and pushes it into a
 * BehaviorSubject. Subscribers get the latest value at once through getGroupAuthObservable, then
 * every later one. Each method first lets a Robust patch take over through PatchProxy.
 */
package com.edu.classroom.authorize

import com.edu.classroom.authorize.state.GroupAuthProvider
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.AuthData
import edu.drariza.common.GroupAuth
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named

class AuthorizeManager @Inject constructor(
    @Named private val roomId: String, private val fsmManager: FsmEventHub,
) : GroupAuthProvider {

    private val tag = "AuthorizeManager"

    /**
     * Created on first use. BehaviorSubject keeps the latest GroupAuth so late subscribers receive
     * it on subscribing.
     */
    private val groupAuthPublisher by lazy {
        BehaviorSubject.create<GroupAuth>()
    }

    init {
        registerAuthListener()
    }


    private fun registerAuthListener() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 23122).isSupported) {
            return
        }
        fsmManager.subscribe(tag, "auth_data") { it: CommonFieldData<AuthData>? ->
            it?.let { dispatchAuthData(this,it.data) }
        }
    }

    private fun updateGroupAuth(data: AuthData) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 23123).isSupported) {
            return
        }
        // A room missing from GroupAuthMap still emits a freshly built empty GroupAuth, which
        // replaces any earlier value instead of leaving it in place.
        val anchorGroupAuth = data.GroupAuthMap[roomId]
            ?: GroupAuth.Builder().build()
        groupAuthPublisher.onNext(anchorGroupAuth)
    }

    override fun getGroupAuthObservable(): Observable<GroupAuth> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 23124)
        if (result.isSupported) {
            return result.result as Observable<GroupAuth>
        }
        // hide() keeps the subject out of callers' hands, so only updateGroupAuth can emit.
        return groupAuthPublisher.hide()
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        private fun dispatchAuthData(authorizeManager: AuthorizeManager, authData: AuthData) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(authorizeManager, authData),
                    null,
                    patchRedirect,
                    true,
                    23125
                ).isSupported
            ) {
                return
            }
            authorizeManager.updateGroupAuth(authData)
        }
    }
}
