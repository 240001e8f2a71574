package com.bytedance.creativex.recorder.sticker.panel

import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.objectcontainer.Container
import com.bytedance.objectcontainer.ContainerProvider
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.DefaultStickerPanelFactory

class DefaultStickerPanelSceneProvider(
    private val diContainer: Container,
    private val panelConfigurator: ((StickerViewConfigure) -> Unit)? = null
) : StickerPanelSceneProvider, ContainerProvider {

    override fun getContainer(): Container = diContainer

    /**
     * Each call builds a new scene and panel factory; nothing is cached here.
     */
    override fun createScene(): StickerPanelScene {
        // The container must already hold a StickerLogicHost, which supplies the panel's activity
        // and host view.
        val stickerLogicHost = getContainer().get(StickerLogicHost::class.java)

        return RecordStickerPanelScene(
            container = getContainer(),
            stickerPanelFactory = DefaultStickerPanelFactory(
                activity = stickerLogicHost.activity,
                stickerViewContainer = stickerLogicHost.containerView
            ).apply {
                // The config builder is set only when a configurator was supplied.
                panelConfigurator?.let {
                    setConfigBuilder(it)
                }
            }
        )
    }
}
