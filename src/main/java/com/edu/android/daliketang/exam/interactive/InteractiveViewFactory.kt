/*
 * Builds the two kinds of interactive question renderers: a web session for one previewed item and
 * a native-engine unit loader. Both use the application context and send their events to the
 * QuestionRenderListener passed in by the caller.
 */
package com.edu.android.daliketang.exam.interactive

import com.edu.android.daliketang.exam.listener.QuestionRenderListener
import com.edu.android.cocosinteractive.CocosUnitLoader
import com.edu.android.exam.api.ItemPreview
import com.edu.android.h5interactive.H5InteractiveSession
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.utils.AppInfoHelper

object InteractiveViewFactory {
    fun createH5View(h5Item: ItemPreview, listener: QuestionRenderListener): H5InteractiveSession {
        // The session holds a single render unit keyed by the item id, and the same id is the
        // initial item, so it opens on this question and plays automatically.
        val webRenderUnits = arrayListOf(
            WebRenderUnit(h5Item.itemId, h5Item.previewUrl)
        )
        return H5InteractiveSession.Builder()
            .setUrlPrefix(h5Item.legoTemplateUrl)
            .setContext(AppInfoHelper.appContext)
            .setWebRenderUnits(webRenderUnits)
            .setAutoPlay(true)
            .setInitialItemId(h5Item.itemId)
            .setListener(listener)
            .build()
    }

    fun createCocosView(listener: QuestionRenderListener): CocosUnitLoader {
        val cocosLoader =
            CocosUnitLoader.Builder(AppInfoHelper.appContext)
                .setPoolSize(1)
                .setListener(listener)
                .build()
        return cocosLoader
    }
}
