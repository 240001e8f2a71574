// Stand-in for the recorder tools SDK's sticker item factory (com.ss.android.ugc.aweme.sticker.widget), outside code
// that can't be had, written from the sticker lists' calls: a sticker item's view (the tools' FilterItemView, the list
// config's item style builder applied, as the panel view applies it) and the widget its view holder binds.
package com.ss.android.ugc.aweme.sticker.widget

import android.content.Context
import android.view.View
import com.ss.android.ugc.aweme.sticker.panel.StickerViewHolderConfigure
import com.ss.android.ugc.tools.view.widget.FilterItemView
import com.ss.android.ugc.tools.view.widget.ListEndItem
import com.ss.android.ugc.tools.view.widget.e.a_2 as BorderedItemConfig

object StickerWidgetFactory {
    fun createWidget(config: StickerViewHolderConfigure, context: Context): Pair<View, ListEndItem> {
        val view = FilterItemView(context)
        config.stickerViewBuilder?.let { build ->
            val itemConfig: FilterItemView.Config = BorderedItemConfig()
            build(itemConfig)
            view.applyConfig(itemConfig)
        }
        return Pair(view, ListEndItem(view))
    }
}
