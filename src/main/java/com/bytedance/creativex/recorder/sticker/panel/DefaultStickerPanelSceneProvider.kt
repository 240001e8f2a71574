/*
 * Builds a sticker panel scene from a dependency container. createScene looks up the
 * StickerLogicHost registered there and passes its data manager and dispatcher to a new
 * DefaultStickerPanelFactory. It then wraps that factory in a RecordStickerPanelScene whose parent
 * is the same container. The container must already hold a StickerLogicHost, and each call builds
 * a fresh factory and scene.
 */
package com.bytedance.creativex.recorder.sticker.panel

import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.DefaultStickerPanelFactory

class DefaultStickerPanelSceneProvider(
    private val diContainer: Container2,
    private val panelConfigurator: ((StickerViewConfigure) -> Unit)? = null
) : StickerPanelSceneProvider, ContainerProvider {

    override val container: Container2
        get() = diContainer

    override fun createScene(): StickerPanelScene {
        val stickerLogicHost = container.get(StickerLogicHost::class.java)

        return RecordStickerPanelScene(
            parentContainer = container,
            stickerViewFactory = DefaultStickerPanelFactory(
                stickerDataManager = stickerLogicHost.dataManager,
                clickController = stickerLogicHost.dispatcher
            ).apply {
                // The optional configurator reaches the factory only when one was given; with
                // null, setConfigBuilder is never called.
                panelConfigurator?.let {
                    setConfigBuilder(it)
                }
            }
        )
    }
}
