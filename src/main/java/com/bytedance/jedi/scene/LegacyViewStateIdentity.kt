/*
 * Arguments acceptor that ignores the possibly null Bundle and returns the view state it receives.
 */
package com.bytedance.jedi.scene

import android.os.Bundle
import com.bytedance.jedi.arch.ViewState

internal object LegacyViewStateIdentity : (ViewState, Bundle?) -> ViewState {
    override fun invoke(viewState: ViewState, bundle: Bundle?): ViewState {
        return viewState
    }
}
