// Stand-in for the beauty SDK's live data (com.ss.android.ugc.aweme.dependence.beauty.utils), outside code that can't
// be had: a MutableLiveData whose value can be set from any thread (off the main thread it is posted).
package com.ss.android.ugc.aweme.dependence.beauty.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

open class SafeMutableLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }
}
