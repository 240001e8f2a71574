/*
 * Holds the sticker panel's show/hide state: it follows the sticker host's guide-visibility data
 * and turns each value into a ShowState or HideState, letting the config's interceptor veto a
 * change.
 */
package com.bytedance.creativex.recorder.sticker.panel

import androidx.lifecycle.MutableLiveData
import com.bytedance.livedata.Observer
import com.bytedance.creativex.recorder.sticker.logic.StickerComponent
import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.jedi.arch.ViewState
import com.bytedance.ui_component.LifecycleAwareViewModel
import com.bytedance.ui_component.UiComponentState

class RecordStickerPanelViewModel(
        private val stickerApiComponent: StickerLogicHost,
        private val config: RecordStickerPanelUiComponent.Config
) : LifecycleAwareViewModel<StickerPanelState>(), StickerComponent {

    /**
     * Mirrors the last visibility applied through setStickersVisible.
     */
    private val showLiveData = MutableLiveData<Boolean>()

    protected override fun createInitialState(): StickerPanelState = StickerPanelState()

    fun createState(): ViewState {
        return createInitialState()
    }

    override fun observeVisibility() {
        super.observeVisibility()
        stickerApiComponent.getGuideVisible().observe(this, Observer {
            setStickersVisible(it)
        })
    }

    fun setStickersVisible(visible: Boolean) {
        // Only an interceptor that returns true blocks the change; a null interceptor gives null,
        // which is not true, so the state changes.
        if (config.onShowHideInterceptor?.invoke(visible) == true)
            return

        // The copy keeps the other state fields and swaps only ui.
        setState {
            copy(ui = if (visible) {
                UiComponentState.ShowState().also {
                    showLiveData.value = true
                }
            } else {
                UiComponentState.HideState().also {
                    showLiveData.value = false
                }
            })
        }
    }

}
