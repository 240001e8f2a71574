/*
 * Implements ClassroomService by starting ClassRoomApiFacade from init and keeping an ordered list
 * of init listeners that onClassRoomInit notifies. Registration only records listeners. Nothing
 * notifies them until onClassRoomInit is called, and a listener added afterwards waits for the
 * next call.
 */
package com.edu.android.daliketang.classroom.api

import android.app.Application
import androidx.annotation.Keep
import com.bytedance.apm.util.j
import com.edu.android.common.module.depend.ClassroomInitListener
import com.edu.android.common.module.depend.ClassroomService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.util.k

/**
 * 教室相关服务
 */
@Keep
class ClassroomInitDepend : ClassroomService {
    override fun init(application: Application?) {
        if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 3794).isSupported) {
            return
        }
        j.a("classroom init", "---------init---------")
        if (application != null) {
            // The facade is initialized only when application is non-null and k.b(application)
            // returns true; otherwise init does nothing past the j.a call.
            if (k.b(application)) {
                ClassRoomApiFacade.init(application)
            }
        }
    }

    /**
     * Listeners are notified in the order they were added, over a copy of the list: one may remove
     * itself while notified (MainTabManager's does). The others stay registered, so a later call
     * notifies them again.
     */
    override fun onClassRoomInit() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3795).isSupported) {
            return
        }
        listeners.toList().forEach {
            it.onInitialized()
        }
    }

    override fun addClassroomInitListener(listener: ClassroomInitListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3796).isSupported) {
            return
        }
        listener?.let {
            // There is no duplicate check: a listener added twice is stored twice and notified
            // twice per onClassRoomInit.
            listeners += it
        }
    }

    override fun removeClassroomInitListener(listener: ClassroomInitListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3797).isSupported) {
            return
        }
        listener?.let {
            // Removes only the first equal entry, so one removal after a double add leaves the
            // listener registered; removing an absent listener does nothing.
            listeners -= listener
        }
    }

    private val listeners = mutableListOf<ClassroomInitListener>()

    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
