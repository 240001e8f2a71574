/*
 * Identity function on ViewState: it returns the state it is given, unchanged.
 */
package com.bytedance.jedi.arch

internal object BaseJediViewModelGetState1 : Function1<ViewState, ViewState> {
    override fun invoke(it: ViewState): ViewState {
        return it
    }
}
