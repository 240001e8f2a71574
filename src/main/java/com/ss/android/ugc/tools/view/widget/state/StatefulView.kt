/*
 * View whose displayed content switches according to an enum state.
 */
package com.ss.android.ugc.tools.view.widget.state

/**
 * 扩展view的状态
 */
interface StatefulView<STATE : Enum<STATE>> {
    fun setState(state: STATE)
}
