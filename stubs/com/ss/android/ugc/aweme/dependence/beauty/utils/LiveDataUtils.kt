// Stand-in for the beauty SDK's live data helper (com.ss.android.ugc.aweme.dependence.beauty.utils), outside code that
// can't be had: sets a live data's value (a SafeMutableLiveData posts it when set off the main thread).
package com.ss.android.ugc.aweme.dependence.beauty.utils

import androidx.lifecycle.MutableLiveData

object LiveDataUtils {
    fun <T> updateValue(liveData: MutableLiveData<T>, value: T) {
        liveData.value = value
    }
}
