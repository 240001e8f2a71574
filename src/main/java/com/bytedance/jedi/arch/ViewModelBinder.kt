/*
 * Binders attach to a view model via bind; MiddlewareBindingFactory creates them by reflection.
 */
package com.bytedance.jedi.arch

/**
 * 用于绑定[JediViewModel]的接口
 */
interface ViewModelBinder<S : ViewState, out VM : JediViewModel<S>> {
    fun bind(vm: @UnsafeVariance VM)
}
