// Stand-in for the tools SDK's beauty panel view (com.ss.android.ugc.aweme.tools.beauty.views), outside code that can't
// be had: the panel the beauty panel factories build into their parent: a strength bar, a reset button and the
// category's and the album's beauty lists (the tree's list adapter), over the beauty source's first category; it keeps
// the selected beauty of each list, whether the album shows, the host's edit callback (the nodes the panel edits go
// to the effects composer) and the beauty listener (through the panel's BeautyBuried). Called members only.
package com.ss.android.ugc.aweme.tools.beauty.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.adapter.BeautyListAdapter
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyConfig
import com.ss.android.ugc.aweme.tools.beauty.impl.view.BeautyBuried
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyListener
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2

class ComposerBeautyViewImpl private constructor(context: Context, parent: ViewGroup, source: BeautySource, val viewConfig: BeautyConfig) :
    BeautyService2 {
    val pbProgressBar = SeekBar(context)
    val rlClearContainer = TextView(context).apply { text = "Reset" }
    val categoryAdapter = BeautyListAdapter(viewConfig.listConfig)
    val albumAdapter = BeautyListAdapter(viewConfig.listConfig)
    val beautyBuried: BeautyBuried? = BeautyBuried()
    var beautyViewListener: BeautyService2.BeautyEditCallback? = null
    var beautyOnInteractListener: BeautyService2.BeautyListener? = null
    var curSelectBeauty: ComposerBeauty? = null
    var curSelectAlbumBeauty: ComposerBeauty? = null
    var isAlbumMode = false
    private val albumList = RecyclerView(context)

    init {
        categoryAdapter.setBeauties(source.beautyCategories.firstOrNull()?.beautyList ?: emptyList())
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(pbProgressBar)
            addView(rlClearContainer)
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = categoryAdapter
            })
            addView(albumList.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = albumAdapter
            })
        }
        parent.addView(panel)
        refresh()
    }

    fun setEffectsEnabled(enabled: Boolean) {
        pbProgressBar.isEnabled = enabled
    }

    /** shows the album's list in album mode, and redraws both lists */
    fun refresh() {
        albumList.visibility = if (isAlbumMode) ViewGroup.VISIBLE else ViewGroup.GONE
        categoryAdapter.notifyDataSetChanged()
        albumAdapter.notifyDataSetChanged()
    }

    class Builder(private val context: Context, private val parent: ViewGroup, private val source: BeautySource) {
        private var listener: BeautyService2.BeautyEditCallback? = null
        private var beautyListener: BeautyListener? = null
        private var config = BeautyConfig()

        fun setListener(listener: BeautyService2.BeautyEditCallback) = apply { this.listener = listener }

        fun setBeautyListener(listener: BeautyListener?) = apply { beautyListener = listener }

        fun setConfig(config: BeautyConfig) = apply { this.config = config }

        fun build(): ComposerBeautyViewImpl = ComposerBeautyViewImpl(context, parent, source, config).also {
            it.beautyViewListener = listener
            it.beautyBuried?.listener = beautyListener
        }
    }
}
