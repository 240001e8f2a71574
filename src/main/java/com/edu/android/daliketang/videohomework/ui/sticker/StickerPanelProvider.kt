/*
 * Builds the recorder's sticker panel scene and styles its grid and item views from app resources.
 * createScene calls p().a with the a_2 class and a null String, feeds the result's dataManager and
 * dispatcher into a DefaultStickerPanelFactory, registers a config lambda on it, and wraps the
 * factory and the same container in a RecordStickerPanelScene. Every resource-driven setting is
 * applied only when its value is positive, so a zero or negative resource leaves the library
 * default in place.
 */
package com.edu.android.daliketang.videohomework.ui.sticker

import com.bytedance.creativex.recorder.sticker.panel.RecordStickerPanelScene
import com.bytedance.creativex.recorder.sticker.panel.StickerPanelScene
import com.bytedance.creativex.recorder.sticker.panel.StickerPanelSceneProvider
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.DefaultStickerPanelFactory
import com.ss.android.ugc.tools.view.widget.FilterItemView
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.utils.AppInfoHelper

class StickerPanelProvider(private val diContainer: e) : StickerPanelSceneProvider,
    com.bytedance.objectcontainer.c {

    /**
     * Returns the container given to the constructor; createScene reads it twice, once for the
     * host and once for the scene.
     */
    override fun p(): e {
        return diContainer
    }

    override fun createScene(): StickerPanelScene {
        val host = p().a(
            com.bytedance.creativex.recorder.sticker.a.a_2::class.java,
            null as String?
        )
        val configBuilder = DefaultStickerPanelFactory(
            host.dataManager,
            host.dispatcher
        )
        // Inside this lambda stickerListViewConfigure resolves against the lambda's receiver, not
        // against this provider.
        configBuilder.setConfigBuilder {
            val resources = AppInfoHelper.appContext.resources

            // 设置 spanCount
            val spanCount =
                resources.getInteger(R.integer.video_sticker_span_count)
            // Example: a resource value of 4 sets four columns, while 0 keeps the default span
            // count.
            if (spanCount > 0) {
                stickerListViewConfigure.spanCount = spanCount
            }

            // 设置 item 样式
            stickerListViewConfigure.stickerViewHolderConfigure.stickerViewBuilder = { itemConfig: FilterItemView.Config -> itemConfig.run {
                b(true)
                k(R.color.ev_sticker_view_color)

                // 设置宽高
                val width =
                    resources.getDimensionPixelSize(R.dimen.video_sticker_item_width)
                // The same pixel size goes to both d and e.
                if (width > 0) {
                    d(width)
                    e(width)
                }

                // 设置 text 距离 icon 的距离
                val marginTop =
                    resources.getInteger(R.integer.video_sticker_text_margin_top)
                if (marginTop > 0) {
                    g(marginTop)
                }

                // 设置 border 色值
                val border = this as? com.ss.android.ugc.tools.view.widget.e.a_2
                if (border != null) {
                    border.m(R.color.ev_sticker_view_color)

                    // 设置 border 框的宽度
                    val borderWidth =
                        resources.getDimensionPixelSize(R.dimen.ev_sticker_border_width)
                    if (borderWidth > 0) {
                        border.j(borderWidth)
                    }
                }
            } }
        }

        return RecordStickerPanelScene(
            p(),
            configBuilder
        )
    }
}
