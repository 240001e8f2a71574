/*
 * Displays emoji items in a five-column vertical grid inside an inflated group_chat_emoji_panel
 * layout. The adapter and layout manager are created by property initializers, then init inflates
 * the layout and wires them to the RecyclerView. The RecyclerView is found lazily through a
 * getter.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.silkyfeed.SilkyFeedAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupEmojiPanel(context: Context) : FrameLayout(context) {

    /**
     * Read each time an emoji item asks the provider, so setting it after the items are shown
     * still reaches them without rebuilding the adapter.
     */
    var viewModel: HalfGroupStudentChatViewModel? = null

    private val recyclerViewLazy = lazy {
        findViewById<RecyclerView>(R.id.group_emoji_recycler_view)
    }
    /**
     * Declared before init, so it already exists when setupRecyclerView runs. Moving it below init
     * would leave it uninitialised at that point.
     */
    private val layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)

    // Emoji items reach the current view model through this provider
    private val emojiAdapter = SilkyFeedAdapter(
        hashMapOf(HalfGroupStudentChatViewModelProvider::class.java to object : HalfGroupStudentChatViewModelProvider {
            override fun getViewModel(): HalfGroupStudentChatViewModel? = viewModel
        })
    )

    /**
     * Inflation must come first, because setupRecyclerView triggers the lazy lookup, and that
     * lookup only finds the RecyclerView once the layout has been inflated.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.group_chat_emoji_panel, this, true)
        setupRecyclerView()
    }


    private fun setupRecyclerView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32736).isSupported) {
            return
        }
        recyclerView.let {
            it.layoutManager = layoutManager
            it.adapter = emojiAdapter
        }
    }

    fun setEmojiItems(items: List<GroupChatEmojiItem>) {
        if (PatchProxy.proxy(
                arrayOf(items),
                this,
                changeQuickRedirect,
                false,
                32737
            ).isSupported
        ) {
            return
        }
        // Replaces the whole item list rather than appending to it.
        emojiAdapter.replaceItems(items)
    }


    private val recyclerView: RecyclerView
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                32735
            )
            // The first access runs findViewById and caches the view, so later calls reuse the
            // same RecyclerView.
            return if (result.isSupported) result.result as RecyclerView else recyclerViewLazy.value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
