/*
 * Shows chat messages as a two-column grid that does not scroll or take touches, inside a
 * RecyclerView driven by a SilkyFeedAdapter. Callers pass the whole current list to setItems.
 * ChatListDiffer compares that list with the previous one, and applyUpdate turns the result into a
 * replace, append, remove or clear on the adapter, wrapping each ChatItem in a WallItem. onMeasure
 * sets the list's margins as percentages of the width before the children are measured.
 */
package com.edu.classroom.im.ui.chatwall

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.silkyfeed.SilkyFeedAdapter
import edu.drariza.chat.ChatItem

class ChatWallContainer : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private val diffHelper = ChatListDiffer()
    private var widthUnit = 0f
    private val recyclerView = RecyclerView(context)
    /**
     * Returns false without dispatching the event, so neither the list nor its items ever receive
     * touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false
    private val chatWallAdapter by lazy {
            SilkyFeedAdapter(
                hashMapOf(
                    ItemHeightProvider::class.java to object : ItemHeightProvider {
                        override fun getHeight(): Int {
                            // Each item gets a quarter of the list's measured height, so a height
                            // of 800 px gives 200 px items. Before the first measure pass this
                            // returns 0.
                            return recyclerView.measuredHeight / 4
                        }
                    }
                )
            )
        }
    private val charWallLayoutManager by lazy {
            // With vertical scrolling off, rows beyond the visible height cannot be reached.
            object : GridLayoutManager(context!!, 2, GridLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

    /**
     * recyclerView must be declared above this block because the adapter's height lambda reads it.
     * Touching chatWallAdapter here creates both lazy values.
     */
    init {
        recyclerView.layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.adapter = chatWallAdapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = charWallLayoutManager
        // Items may draw outside the list's padding and bounds, which keeps them visible inside
        // the margins set in onMeasure.
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        addView(recyclerView)
    }

    /**
     * The differ keeps the previous list, so every call is compared with the one before it. A null
     * list goes to the differ unchanged.
     */
    fun setItems(list: List<ChatItem>?) {
        val diff = diffHelper.diff(list)
        applyUpdate(diff)
    }

    private fun applyUpdate(update: ChatListDiffer.ChatDiffResult) {
        when (update) {
            is ChatListDiffer.ChatDiffResult.Changed -> {
                chatWallAdapter.replaceItems(
                    update.items.map {
                        WallItem(it)
                    }
                )
            }
            is ChatListDiffer.ChatDiffResult.AddedItems -> {
                chatWallAdapter.insertItems(
                    chatWallAdapter.itemCount,
                    update.items.map {
                        WallItem(it)
                    }, true
                )
            }
            is ChatListDiffer.ChatDiffResult.RemovedItems -> {
                // Each removed message is matched by msg_id to its last position in the adapter,
                // for example indices 2 and 5, which are then removed as 5 and then 2.
                update.items.map { source ->
                    chatWallAdapter.indexOfLast {
                        (it as WallItem).chatItem.msg_id == source.msg_id
                    }
                }.sortedDescending().forEach {
                    // Remove from the highest index down so the remaining indices stay valid
                    if (it < chatWallAdapter.itemCount) {
                        // The guard skips an index the shrunken list no longer reaches. With 6
                        // items, two removed messages that both match index 5 are handled this
                        // way: the first removal leaves 5 items, so the second is skipped.
                        chatWallAdapter.removeItem(
                            it, true
                        )
                    }
                }
            }
            is ChatListDiffer.ChatDiffResult.Cleared -> chatWallAdapter.replaceItems(emptyList())
            ChatListDiffer.ChatDiffResult.Unchanged -> {}
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // One width unit is 1% of the width. A width of 1000 px gives margins of 20 px left and
        // right, 55 px top and 50 px bottom, and these are set before super.onMeasure measures the
        // list.
        widthUnit = MeasureSpec.getSize(widthMeasureSpec) / 100f
        (recyclerView.layoutParams as MarginLayoutParams).apply {
            setMargins((2 * widthUnit).toInt(), (5.5f * widthUnit).toInt(), (2 * widthUnit).toInt(), (5f * widthUnit).toInt())
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
