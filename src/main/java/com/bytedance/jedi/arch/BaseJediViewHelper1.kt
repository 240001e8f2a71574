/*
 * Stores each ViewState it receives into a shared Ref.ObjectRef, so the caller can read the last
 * state after the call.
 */
package com.bytedance.jedi.arch

import kotlin.jvm.internal.Ref

internal class BaseJediViewHelper1(private val state: Ref.ObjectRef<ViewState>) :
    Function1<ViewState, Unit> {
    override fun invoke(it: ViewState) {
        state.element = it
    }
}
