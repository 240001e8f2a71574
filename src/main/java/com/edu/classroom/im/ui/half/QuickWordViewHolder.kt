/*
 * Binds one quick word item to an image. It looks up the item's key in a cache source taken from
 * the panel dependencies, loads the first match's bitmap on the IO scheduler and shows it on the
 * main thread. A click handler is set only after the image arrives; it sends the key as text and
 * hides the panel. Rebinding first disposes any pending load and clears the image and click
 * handler, so a load started for an earlier item cannot reach a recycled holder.
 */
package com.edu.classroom.im.ui.half

import android.view.View
import android.widget.ImageView

import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.BaseFeedViewHolder
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.panel.PanelDependencies
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.PanelStateController

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuickWordViewHolder(private val view: View) : BaseFeedViewHolder<QuickWordViewItem>(view) {


    private val contentImg: ImageView by lazy {
        val simpleDraweeView =
            view.findViewById<ImageView>(R.id.simple)
        simpleDraweeView
    }
    private var loadDisposable: Disposable? = null

    /**
     * Looked up from PanelDependencies on each access rather than cached; the same holds for the
     * two properties below.
     */
    private val getPanelHost: TextSender
        get() = getController(PanelDependencies::class.java).getStateHandler()

    private val quickWordModel: CacheSource
        get() = getController(PanelDependencies::class.java).getModel()

    private val panelController: PanelStateController
        get() = getController(PanelDependencies::class.java).getListener()

    override fun bindItem(item: QuickWordViewItem) {
        // Cancels the previous item's load so its result cannot overwrite this binding.
        loadDisposable?.dispose()
        loadDisposable = null
        contentImg.setImageBitmap(null)
        // The holder stays unclickable until a bitmap has loaded.
        contentImg.setOnClickListener(null)
        // If there is no match, or the match has a null value, the holder is left blank and
        // unclickable.
        quickWordModel.findMatches(item.key).firstOrNull()?.value?.let { path ->
            loadDisposable = quickWordModel.loadBitmap(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        contentImg.setImageBitmap(it)
                        contentImg.setOnClickListener {
                            getPanelHost.sendText(item.key)
                            // The panel is hidden only after the text has been handed to the
                            // sender.
                            panelController.setPanelState(PanelState.HIDED)
                        }
                    },
                    { e ->
                        ChatLogReporter.instance.e("Exception while drawing half class Emoji", e)
                    }
                )
        }

    }
}
