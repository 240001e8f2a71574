/*
 * Holds envelope state info and a boolean status in two MutableLiveData holders, and hands them
 * out only through read-only LiveData getters. setInfo drops an incoming info whose state equals
 * the current one, even if its data differs, while setStatus publishes every value. Both setters
 * assign value directly, so LiveData requires them to be called on the main thread.
 */
package com.edu.classroom.envelope.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class EnvelopeStoreImpl @Inject constructor() : EnvelopeStore {

    private val mutableInfo: MutableLiveData<EnvelopeStateInfo> = MutableLiveData()
    override val info: LiveData<EnvelopeStateInfo>
        get() = mutableInfo


    private val mutableStatus: MutableLiveData<Boolean> = MutableLiveData()
    override val status: LiveData<Boolean>
        get() = mutableStatus


    /**
     * Example: if the current state is S and an info with state S but new data arrives, nothing is
     * emitted. With no value yet, the stored state reads as null, so the first info is published
     * unless its own state is null.
     */
    override fun setInfo(info: EnvelopeStateInfo) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 30876).isSupported) {
            return
        }
        // Only publish when the envelope state actually changes
        if (mutableInfo.value?.state != info.state) {
            mutableInfo.value = info
        }
    }

    override fun setStatus(status: Boolean) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 30877).isSupported) {
            return
        }
        // No equality check here, so observers fire on every call, even when the value repeats.
        mutableStatus.value = status
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
