// Stand-in for the recorder tools SDK's UI component layer (com.bytedance.ui_component), outside code that can't be
// had: whether a UI component is shown or hidden. Two states of one kind are equal.
package com.bytedance.ui_component

sealed class UiComponentState {

    class ShowState : UiComponentState()

    class HideState : UiComponentState()

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()
}
