/*
 * Contract for one tab: a view used to place the underline, a view added to the row, and a
 * selection toggle.
 */
package com.edu.classroom.base.ui.view.indicator

import android.view.View

interface TabView {
    // 指示标“点”
    val indicatorView: View
    // 内容页
    val contentView: View

    fun setSelected(isSelected: Boolean)
}
