/*
 * ViewModel whose PixelLoopMessage LiveData is created on first access to pixaloopMessageData, so
 * every caller of the getter shares one instance.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm.PixelLoopMessage

class PixaloopMessageModule : ViewModel() {

    private val pixaloopMessageDataLazy: Lazy<MutableLiveData<PixelLoopMessage>> = lazy {
        MutableLiveData<PixelLoopMessage>()
    }

    val pixaloopMessageData: MutableLiveData<PixelLoopMessage>
        get() = pixaloopMessageDataLazy.value

    /**
     * Initialized with postValue(false), so false is delivered later on the main thread rather
     * than set immediately.
     */
    private val showLoadingLazy: Lazy<MutableLiveData<Boolean>> = lazy {
        MutableLiveData<Boolean>().apply {
            postValue(false)
        }
    }

}
