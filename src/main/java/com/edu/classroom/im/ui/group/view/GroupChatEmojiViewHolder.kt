package com.edu.classroom.im.ui.group.view

import android.view.View
import android.widget.ImageView
import com.bytedance.silkyfeed.SilkyFeedViewHolder
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import io.reactivex.disposables.Disposable

/**
 * One emoji of the group chat's emoji panel: shows the emoji's picture, and a tap sends its key as a message and
 * closes the panel (the emoji tool toggles back).
 */
class GroupChatEmojiViewHolder(view: View) : SilkyFeedViewHolder<GroupChatEmojiItem>(view) {
    private val emojiImg by lazy { view.findViewById<ImageView>(R.id.group_chat_emoji_item_img) }
    private var disposable: Disposable? = null

    private val viewModel get() = getController(HalfGroupStudentChatViewModelProvider::class.java)?.getViewModel()

    override fun bindItem(item: GroupChatEmojiItem) {
        disposable?.dispose()
        disposable = viewModel?.loadBitmap(item.key)?.subscribe({ emojiImg.setImageBitmap(it) }, { it.printStackTrace() })
        itemView.setOnClickListener {
            viewModel?.sendMessage(item.key)
            viewModel?.isToolEnabled(GroupTool.EMOJI)
        }
    }
}
