/*
 * Shows chat items as bubbles stacked on top of each other in this container. Each bubble fills
 * the container and removes itself when its pop completes. Only the most recently added bubble is
 * remembered. While that bubble is animating, a new item with a lower mode value is dropped. The
 * emoji repository is handed to each bubble when it is created, so changing repo affects only
 * bubbles added later. Every constructor turns off child and padding clipping, so bubbles can draw
 * beyond their bounds and into the padding.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import edu.drariza.chat.ChatItem

class StudyChatBubbleContainer : FrameLayout {

    var previousBubble: StudyChatBubbleView? = null
        private set

    var repo: EmojiBitmapRepository? = null

    constructor(context: Context) : super(context) {
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        clipChildren = false
        clipToPadding = false
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        clipChildren = false
        clipToPadding = false
    }

    fun addChatItem(mode: StudyChatBubbleView.MODE, item: ChatItem) {
        // Example: if the previous bubble is animating with mode value 2, an item with value 1 is
        // ignored, while an item with value 2 or 3 adds a new bubble on top.
        if (previousBubble?.isAnimating() == true && mode.value < previousBubble!!.mode.value) {
            return
        }
        val bubbleView = StudyChatBubbleView(context)
        bubbleView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bubbleView.repo = repo
        addView(bubbleView)
        // Null content is shown as an empty string.
        val content = item.content ?: ""
        bubbleView.pop(
            mode,
            content,
            item.user_info?.avatar_url,
            item.user_info?.user_name
        ) {
            // Removal is skipped if the bubble is no longer a child of this container.
            indexOfChild(bubbleView).takeIf { it != -1 }?.let {
                removeView(bubbleView)
            }
        }
        // The earlier bubble is not removed here. Only its own completion callback removes it.
        previousBubble = bubbleView
    }
}
