/*
 * A function object that builds a new, empty MutableLiveData<String> on each call unless a loaded
 * patch supplies the result, so it can be passed wherever a () -> MutableLiveData<String> factory
 * is expected.
 */
package com.edu.classroom.rtc.manager

import androidx.lifecycle.MutableLiveData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object LiveDataFactory : () -> MutableLiveData<String> {
    // Robust hot-fix redirect, set when a patch is loaded
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): MutableLiveData<String> {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 38603)
        if (patch.isSupported) {
            return patch.result as MutableLiveData<String>
        }
        return MutableLiveData()
    }
}
