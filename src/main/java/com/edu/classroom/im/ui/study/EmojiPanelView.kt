/*
 * Inflates the emoji panel layout into itself and shows emoji items in a five-column vertical grid
 * through one adapter, whose items setItems replaces. The adapter gets a provider that reads
 * viewModel each time it is asked, so the view model can be assigned after construction.
 */
package com.edu.classroom.im.ui.study

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.silkyfeed.SilkyFeedAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel

class EmojiPanelView(context: Context) : FrameLayout(context) {

    var viewModel: StudyStudentChatViewModel? = null

    /**
     * Looked up on first access, which happens in setupRecyclerView after the inflate in init, so
     * the view already exists.
     */
    private val recyclerViewLazy = lazy {
        findViewById<RecyclerView>(R.id.group_emoji_recycler_view)
    }
    private val recyclerView
        get() = recyclerViewLazy.value

    private val layoutManager: GridLayoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
    private val adapter = SilkyFeedAdapter(hashMapOf(
            StudyChatViewModelProvider::class.java to object : StudyChatViewModelProvider {
                override fun getChatViewModel(): StudyStudentChatViewModel? = viewModel
            }
    ))

    init {
        LayoutInflater.from(context).inflate(R.layout.group_chat_emoji_panel, this, true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun setItems(items: List<StudyChatEmojiItem>) {
        adapter.replaceItems(items)
    }
}
