/*
 * Hosts the sticker panel scene inside a parent group scene and forwards the component's show and
 * hide to it. A Config filled by the onConfig callback is shared with the lazily built panel scene
 * and with the view model, so a factory or interceptor set there reaches both.
 */
package com.ss.android.ugc.gamora.recorder.sticker.panel

import com.bytedance.als.Dependencies
import com.bytedance.objectcontainer.ObjectContainer
import com.bytedance.objectcontainer.ObjectContainerHolder
import com.bytedance.scene.group.GroupScene
import com.bytedance.ui_component.UiComponent
import com.ss.android.ugc.gamora.recorder.sticker.core.StickerApiComponent

/**
 * 贴纸面板组件
 * 把贴纸面板 Scene 加到父 Scene 中，并随组件显示、隐藏
 */
@Dependencies
open class RecordStickerPanelUiComponent(
    private val diContainer: ObjectContainer,
    private val parentScene: GroupScene,
    private val containerId: Int,
    onConfig: ((Config) -> Unit)?
) : UiComponent<RecordStickerPanelViewModel>(), ObjectContainerHolder {

    override fun getDiContainer(): ObjectContainer = diContainer

    private val stickerApiComponent = getDiContainer().get(StickerApiComponent::class.java, null)

    protected fun getStickerApiComponent(): StickerApiComponent = stickerApiComponent

    override fun getParentScene(): GroupScene = parentScene

    private val config: Config = Config()

    protected fun getConfig(): Config = config

    /**
     * Lazy, so the factory is read only on first use, after init has applied onConfig; with none
     * set, the default factory builds the scene from the same container.
     */
    private val stickerPanelScene by lazy {
        (config.stickerPanelSceneFactory ?: DefaultStickerPanelSceneFactory(getDiContainer())).create()
    }

    override val viewModelFactory: () -> RecordStickerPanelViewModel = {
        RecordStickerPanelViewModel(getStickerApiComponent(), getConfig())
    }

    override fun onShow() {
        stickerPanelScene.show()
    }

    override fun onHide() {
        stickerPanelScene.hide()
    }

    override fun onCreate() {
        super.onCreate()

        // Adds the panel under containerId with a fixed tag, then binds it to the sticker API
        // resolved from the container.
        getParentScene().add(containerId, stickerPanelScene.getPanel(), "RecordStickerPanelScene")
        stickerPanelScene.bindStickerApi(stickerApiComponent)
    }

    init {
        // Runs after config is initialized, because Kotlin runs property initializers and init
        // blocks in declaration order.
        onConfig?.invoke(config)
    }

    data class Config(
        var onShowHideInterceptor: ((Boolean) -> Boolean)? = null,
        var onBackKeyInterceptor: (() -> Boolean)? = null,
        var stickerPanelSceneFactory: StickerPanelSceneFactory? = null
    )

}
