package com.bytedance.creativex.recorder.filter.api

/**
 * Only two values exist, so a panel not shown counts as dismissed.
 */
enum class PanelShownState {
    // panel shown
    ON_SHOWN,
    // panel dismissed
    ON_DISMISSED
}
