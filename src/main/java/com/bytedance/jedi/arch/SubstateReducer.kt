package com.bytedance.jedi.arch

import androidx.annotation.RestrictTo
import kotlin.reflect.KProperty1

@Deprecated("")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class SubstateReducer<S : ViewState, PROP : ViewState> {

    lateinit var viewModel: JediViewModel<S>
    lateinit var substate: KProperty1<S, PROP>
    private lateinit var mainStateReducer: (S, PROP) -> S

    /** Reduces the substate with [reducer] and merges the result back into the view model's state. */
    protected fun reduce(reducer: PROP.() -> PROP) {
        // viewModel, substate and mainStateReducer must all be assigned first, or reduce throws
        // UninitializedPropertyAccessException.
        viewModel.setState {
            mainStateReducer(this, substate(this).reducer())
        }
    }
}
