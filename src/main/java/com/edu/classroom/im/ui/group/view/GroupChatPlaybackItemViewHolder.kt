/*
 * Binds one group-chat playback message to a text view as a styled line of role label, honors,
 * sender name and content. When the content has pattern matches from the cache source, the content
 * is appended raw. Each match's bitmap is then loaded asynchronously, turned into an ImageSpan and
 * laid over the matched characters on the main thread. All pending loads live in one
 * CompositeDisposable that each bind clears first, so loads for a previous item stop once the
 * holder is reused.
 */
package com.edu.classroom.im.ui.group.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import com.edu.android.daliketang.R
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.utils.GroupImStyler
import com.edu.classroom.im.ui.view.item.BaseChatViewHolder
import com.edu.classroom.im.ui.view.widget.UrlImageTextView

import edu.drariza.chat.ChatItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("SetTextI18n")
class GroupChatPlaybackItemViewHolder(
    private val richTextModel: CacheSource,
    override val containerView: View,
    val imManager: ChatService
) : BaseChatViewHolder<ChatItem>(containerView) {
    private val context: Context = containerView.context
    internal val contentTv: UrlImageTextView = containerView.findViewById(R.id.tv_msg_content)
    private val imageLoads = CompositeDisposable()

    /**
     * 初始化群聊消息
     */
    @SuppressLint("CheckResult")
    fun bindChatItem(item: ChatItem?) {
        // Cancels image loads still running for whatever item this holder showed before.
        imageLoads.clear()
        if (item == null) {
            contentTv.text = null
            return;
        }

        val content = item.content
        val imagesMatches = richTextModel.findMatches(content)
        if (imagesMatches.toList().isEmpty()) {
            // 不需要处理图片，直接setText
            val ssb = SpannableStringBuilder()
            GroupImStyler.appendRoleLabel(ssb, item, context)
            GroupImStyler.appendHonors(ssb, item, context)
            GroupImStyler.appendSenderName(ssb, item, context)
            GroupImStyler.appendContent(ssb, item, context)
            contentTv.text = ssb
        } else {
            val ssb = SpannableStringBuilder()
            GroupImStyler.appendRoleLabel(ssb, item, context)
            GroupImStyler.appendHonors(ssb, item, context)
            GroupImStyler.appendSenderName(ssb, item, context)
            // Match ranges are relative to the content, so this prefix length shifts them into
            // positions inside the builder.
            val contentOffset = ssb.length
            ssb.append(content)
            val builder = ssb
            imagesMatches.forEach {
                // Errors are only printed, so a failed load leaves that match as plain characters.
                imageLoads.add(richTextModel.loadBitmap(it.value)
                        .map(BitmapSpanFunction.instance)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ImageSpanConsumer(it, this, builder, contentOffset),
                                ErrorLoggingConsumer.instance))
            }
        }
    }
}
