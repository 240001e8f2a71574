// Stand-in for the recorder tools SDK's UI component layer (com.bytedance.ui_component), outside code that can't be
// had: the Jedi state of a UI component's view model, which carries the component's visibility.
package com.bytedance.ui_component

import com.bytedance.jedi.arch.ViewState

abstract class UiState(open val ui: UiComponentState) : ViewState
