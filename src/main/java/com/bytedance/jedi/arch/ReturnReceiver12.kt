/*
 * Argument acceptor that ignores the Bundle and returns the state unchanged.
 */
package com.bytedance.jedi.arch

import android.os.Bundle

internal object ReturnReceiver12 : (ViewState, Bundle?) -> ViewState {
    override fun invoke(receiver: ViewState, _extras: Bundle?): ViewState = receiver
}
