package com.bytedance.jedi.arch

import android.os.Bundle

internal object ReturnReceiver12 : (State, Bundle?) -> State {
    /**
     * Ignores the bundle and returns the initial state unchanged.
     */
    override fun invoke(receiver: State, _extras: Bundle?): State = receiver
}
