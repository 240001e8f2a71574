/*
 * Wires the sticker panel scene into a parent scene as a UI component: on create it adds the scene
 * under containerId and binds it to the sticker host taken from the DI container, then start and
 * stop show and dismiss it. The scene comes from the config's provider or a default one, and the
 * view model factory hands the same host and config to RecordStickerPanelViewModel.
 */
package com.bytedance.creativex.recorder.sticker.panel

import com.bytedance.livedata.Dependencies
import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.scene.group.GroupScene
import com.bytedance.ui_component.UiComponent

@Dependencies
open class RecordStickerPanelUiComponent(
        private val diContainer: Container2,
        private val parentScene: GroupScene,
        private val containerId: Int,
        initConfig: ((Config) -> Unit)?
) : UiComponent<RecordStickerPanelViewModel>(), ContainerProvider {

    data class Config(
            val onShowHideInterceptor: ((Boolean) -> Boolean)? = null,
            val onBackKeyInterceptor: (() -> Boolean)? = null,
            var stickerPanelSceneFactory: StickerPanelSceneProvider? = null
    )

    private val stickerApi: StickerLogicHost = container.get(StickerLogicHost::class.java, null)
    /**
     * Config() has null interceptors and only stickerPanelSceneFactory is a var, so initConfig can
     * change just that field here.
     */
    private val config = Config().also { initConfig?.invoke(it) }

    private val panelSceneLazy = lazy {
        // Read on first use, so a factory set by initConfig during construction is honoured.
        val provider = getConfig().stickerPanelSceneFactory
                ?: DefaultStickerPanelSceneProvider(container)
        provider.createScene()
    }

    private val viewModelFactory: () -> RecordStickerPanelViewModel = {
        RecordStickerPanelViewModel(getStickerApi(), getConfig())
    }

    override val container: Container2
        get() = diContainer

    protected override fun getParentScene(): GroupScene = parentScene

    protected fun getStickerApi(): StickerLogicHost = stickerApi

    protected fun getConfig(): Config = config

    override fun getViewModelFactory(): () -> RecordStickerPanelViewModel = viewModelFactory

    override fun onCreate() {
        super.onCreate()
        // Adds before binding; both steps go through the same lazily created scene instance.
        getParentScene().a(containerId, getPanelScene().getScene(), "RecordStickerPanelScene")
        getPanelScene().bindSticker(stickerApi)
    }

    override fun onStart() {
        getPanelScene().show()
    }

    override fun onStop() {
        getPanelScene().dismiss()
    }

    private fun getPanelScene(): StickerPanelScene {
        return panelSceneLazy.value
    }

}
