/*
 * Two visibility states for a panel: shown or dismissed.
 */
package com.bytedance.creativex.recorder.filter.panel

enum class PanelShownState {
    ON_SHOWN, ON_DISMISSED
}
