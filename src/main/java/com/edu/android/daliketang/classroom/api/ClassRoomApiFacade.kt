/*
 * Routes every ClassRoomProvider call to an implementation created by reflection when this object
 * is first touched, so callers compile and run whether or not that class is packaged. If loading
 * fails, delegate stays null. Each call then logs an error through checkImplAvailable and does
 * nothing, and getLastPlayPosition falls back to a Flowable of 0.
 */
package com.edu.android.daliketang.classroom.api

import android.app.Application
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Flowable

object ClassRoomApiFacade : ClassRoomProvider {

    override fun init(application: Application?) {
        if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 3787).isSupported) {
            return
        }
        checkImplAvailable()
        delegate?.init(application)
    }

    override fun preloadPlayback(roomId: String?) {
        if (PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect, false, 3788).isSupported) {
            return
        }
        checkImplAvailable()
        delegate?.preloadPlayback(roomId)
    }

    override fun addClassRoomLifeCycle(lifeCycle: ClassRoomLifeCycle?) {
        if (PatchProxy.proxy(arrayOf(lifeCycle), this, changeQuickRedirect, false, 3789).isSupported) {
            return
        }
        checkImplAvailable()
        delegate?.addClassRoomLifeCycle(lifeCycle)
    }

    override fun removeClassRoomLifeCycle(lifeCycle: ClassRoomLifeCycle?) {
        if (PatchProxy.proxy(arrayOf(lifeCycle), this, changeQuickRedirect, false, 3790).isSupported) {
            return
        }
        checkImplAvailable()
        delegate?.removeClassRoomLifeCycle(lifeCycle)
    }

    override fun getLastPlayPosition(roomId: String?, userId: String?): Flowable<Int> {
        val result = PatchProxy.proxy(arrayOf(roomId, userId), this, changeQuickRedirect, false, 3791)
        if (result.isSupported)
            return result.result as Flowable<Int>

        checkImplAvailable()
        // Empty or null IDs short-circuit to 0 without reaching the delegate, though the
        // missing-implementation log above still fires first; for example, roomId "" gives a
        // Flowable emitting 0.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            return Flowable.just(0)
        }
        return delegate?.getLastPlayPosition(roomId, userId) ?: Flowable.just(0)
    }

    private fun checkImplAvailable() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3793).isSupported) {
            return
        }
        if (delegate == null) Logger.e("教室相关服务未打进apk")
    }

    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in textual
     * order, so an "= null" placed after the init block would wipe the loaded instance.
     */
    private var delegate: ClassRoomProvider? = null

    @JvmField
    var changeQuickRedirect : ChangeQuickRedirect? = null

    init {
        try {
            // newInstance needs a public no-argument constructor. The as? cast turns an instance
            // of the wrong type into null, and any thrown Exception is swallowed; both leave
            // delegate null.
            delegate = Class.forName("com.edu.android.daliketang.teach.init.ClassRoomApiImpl").newInstance() as? ClassRoomProvider
        } catch (ignore: Exception) {
        }
    }

}
