/*
 * Turns sticker-panel show requests into view-model state. After onInit, each value from the
 * sticker API's show event goes to showStickers. There, the config's show/hide interceptor can
 * veto the change. Otherwise the flag is recorded in showState and a Shown or Hidden visibility is
 * set on the panel state.
 */
package com.ss.android.ugc.gamora.recorder.sticker.panel

import androidx.lifecycle.MutableLiveData
import com.bytedance.als.Observer
import com.bytedance.jedi.arch.State
import com.bytedance.ui_component.LifecycleAwareViewModel
import com.bytedance.ui_component.UiVisibility
import com.ss.android.ugc.gamora.recorder.sticker.core.StickerApiComponent

class RecordStickerPanelViewModel(private val stickerApiComponent: StickerApiComponent, private val config: RecordStickerPanelUiComponent.Config) :
    LifecycleAwareViewModel(), StickerPanelViewModelHolder {

    private val showState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    override val store: State
        get() = createState()

    override fun onInit() {
        super.onInit()

        stickerApiComponent.getShowStickerPanelEvent().observe(this, Observer {
            showStickers(it)
        })
    }

    protected override fun createState(): StickerPanelState {
        return StickerPanelState()
    }

    override fun showStickers(show: Boolean) {
        // 拦截器返回 true 时不改变面板状态
        if (config.onShowHideInterceptor?.invoke(show) == true) return

        setState {
            (if (show) {
                showState.value = true
                UiVisibility.Shown()
            } else {
                showState.value = false
                UiVisibility.Hidden()
            }).let { visibility ->
                withVisibility(visibility)
            }
        }
    }
}
