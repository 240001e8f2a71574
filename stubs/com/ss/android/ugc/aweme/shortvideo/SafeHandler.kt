// Stand-in for the recorder tools SDK's main-thread handler (com.ss.android.ugc.aweme.shortvideo.SafeHandler),
// outside code that can't be had: a handler on the main looper that drops every callback still waiting once its
// owner's lifecycle is destroyed, so nothing posted runs on a destroyed screen.
package com.ss.android.ugc.aweme.shortvideo

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class SafeHandler(owner: LifecycleOwner) : Handler(Looper.getMainLooper()) {

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeCallbacksAndMessages(null)
            }
        })
    }
}
