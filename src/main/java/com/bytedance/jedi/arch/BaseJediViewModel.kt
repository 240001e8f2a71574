/*
 * Abstract base for view models that adds nothing to JediViewModel beyond the ViewState bound on
 * S.
 */
package com.bytedance.jedi.arch

abstract class BaseJediViewModel<S : ViewState> : JediViewModel<S>()
