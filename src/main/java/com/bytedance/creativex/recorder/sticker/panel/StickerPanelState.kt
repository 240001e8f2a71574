/*
 * Sticker panel UI state, which starts hidden unless another component state is passed in.
 */
package com.bytedance.creativex.recorder.sticker.panel

import com.bytedance.ui_component.UiComponentState
import com.bytedance.ui_component.UiState

data class StickerPanelState(
    override val ui: UiComponentState = UiComponentState.HideState()
) : UiState(ui)
