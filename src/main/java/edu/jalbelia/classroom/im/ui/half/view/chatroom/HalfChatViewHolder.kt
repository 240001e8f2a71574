/*
 * Renders one row of a half-screen chat feed. It builds styled text from a role tag, honor badges,
 * the user name, the message content and mention or link colors, and ties the row's opacity to a
 * LiveData of alpha values. bind stores the item so that one touch listener, registered once with
 * TouchController, can clear the current item's config and re-observe alpha. The holder is itself
 * the observer and removes itself from the previous LiveData before adding itself to a new one.
 * The text pieces are appended in a fixed order, and later steps compute positions from the
 * builder's length at that point, so reordering them shifts the spans.
 */
package edu.jalbelia.classroom.im.ui.half.view.chatroom

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedViewHolder
import edu.jalbelia.classroom.entity.HonorInfo
import edu.jalbelia.classroom.im.ui.DrawableLeftTextView
import edu.jalbelia.classroom.im.ui.half.DrawableCache
import edu.jalbelia.classroom.im.ui.half.MentionPatternCache
import edu.jalbelia.classroom.im.ui.half.MentionRegexProvider
import edu.jalbelia.classroom.im.ui.half.framework.framework.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.ToolsBarPanelState
import edu.jalbelia.classroom.im.ui.utils.HonorConverter
import edu.jalbelia.classroom.im.ui.utils.HonorSpanFormatter
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ExtraInfo
import edu.drariza.common.UserRoomRole
import java.util.regex.Pattern

/**
 * Implementing Observer<Float> lets the same instance be removed and re-added, so a rebound holder
 * does not keep listening to the old item's alpha.
 */
class HalfChatViewHolder(private val view: View) : BaseFeedViewHolder<HalfChatViewItem>(view), Observer<Float> {
    /**
     * The lazy lookup means findViewById runs once, on first use.
     */
    private val contentTvLazy = lazy {
        view.findViewById<DrawableLeftTextView>(R.id.content)
    }
    private val contentTv: DrawableLeftTextView
        get() = contentTvLazy.value
    /**
     * Created on the first bind only and then kept, so each holder adds one listener to
     * TouchController however often it is rebound.
     */
    private var touchListener: ((view: View, ev: MotionEvent?) -> Unit)? = null
    private var alphaLiveData: LiveData<Float>? = null
    /**
     * The touch listener reads this field, so a touch acts on the item bound at that moment, not
     * the one bound when the listener was made.
     */
    private var boundItem: HalfChatViewItem? = null

    /**
     * Recomputed on each read: 5000 ms while the tools bar panel is HIDED, otherwise 3000 ms.
     */
    private val dismissDelay: Long
        get() = if (getComponent(ToolsBarPanelState::class.java).panelState().value == PanelState.HIDED) {
            Config.DISMISS_DELAY
        } else {
            Config.DISMISS_DELAY_SHORT
        }


    fun bind(item: HalfChatViewItem) {
        // A touch drops the bound item's own config, so configOrDefault falls back and alpha is
        // re-observed from it.
        boundItem = item
        if (touchListener == null) {
            touchListener = { _, _ ->
                boundItem?.let {
                    it.config = null
                    observeAlpha(it)
                }
            }

            val touchController = getComponent(TouchController::class.java)
            touchController.addTouchListener(touchListener!!)
        }

        observeAlpha(item)

        alphaLiveData?.removeObserver(this)
        alphaLiveData = item.configOrDefault.alphaLiveData
        alphaLiveData?.observeForever(this)

        // Every append step returns the same builder, so the chain order is the on-screen order,
        // and highlighting runs last because it colors ranges inside content that is already
        // appended.
        item.chatItem.run {
            contentTv.text = SpannableStringBuilder()
                .let {
                    appendRoleTag(it, this)
                }
                .let {
                    appendExtraInfo(it, this)
                }
                .let {
                    appendUserName(it, this)
                }
                .let {
                    appendContent(it, this)
                }.let {
                    highlightMentions(it, this)
                }
        }

        // The delay is read from the panel state at this moment, not when the item was created.
        item.config?.dismiss()
        item.config?.dismiss(dismissDelay)
    }

    private fun observeAlpha(item: HalfChatViewItem) {
        // Returning early avoids a remove and re-add on the same source.
        if (alphaLiveData == item.configOrDefault.alphaLiveData) {
            return
        }

        alphaLiveData?.removeObserver(this)
        alphaLiveData = item.configOrDefault.alphaLiveData
        alphaLiveData?.observeForever(this)
    }

    override fun onChanged(value: Float?) {
        applyAlpha(value)
    }

    fun applyAlpha(alpha: Float?) {
        view.alpha = alpha!!
        // Only a fully transparent row is reported to the IDownloader component through onHidden.
        if (alpha == 0f) {
            getComponent(IDownloader::class.java)?.onHidden(view)
        }
    }

    private fun appendRoleTag(builder: SpannableStringBuilder, item: ChatItem): SpannableStringBuilder {
        // Room and group teachers get a bracketed tag in their own color, and every other role
        // adds nothing.
        when (item.user_info.user_role) {
            UserRoomRole.UserRoomRoleRoomTeacher -> {
                builder.appendColored("【主讲】", R.color.classroom_half_im_item_room_teacher)
            }
            UserRoomRole.UserRoomRoleGroupTeacher -> {
                builder.appendColored("【辅导】", R.color.classroom_half_im_item_important)
            }
            else -> {
            }
        }
        return builder
    }

    private fun appendUserName(builder: SpannableStringBuilder, item: ChatItem): SpannableStringBuilder {
        val name = item.user_info.user_name + "："
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeSystem -> {
                builder.appendColored(name, R.color.classroom_half_im_item_system)
            }
            ChatItem.ChatType.ChatTypeUser -> {
                // The checks run in order: room teacher, then the current account or a group
                // teacher, then white. A room teacher who is also the current user gets the
                // room-teacher color, and chat types other than system and user add no name.
                when {
                    item.user_info.user_role == UserRoomRole.UserRoomRoleRoomTeacher -> {
                        builder.appendColored(name, R.color.classroom_half_im_item_room_teacher)
                    }
                    item.user_info.user_id == ClassroomConfig.get().account.userIdProvider() ||
                            item.user_info.user_role == UserRoomRole.UserRoomRoleGroupTeacher -> {
                        builder.appendColored(name, R.color.classroom_half_im_item_important)
                    }
                    else -> builder.appendColored(name, R.color.classroom_white)
                }
            }
            else -> {
            }
        }
        return builder
    }

    private fun appendExtraInfo(builder: SpannableStringBuilder, item: ChatItem): SpannableStringBuilder {
        val honors = buildHonorList(item.extra_info)
        if (honors.isNotEmpty()) {
            builder.append(HonorSpanFormatter.format(view.context, honors))
        }
        return builder
    }

    private fun buildHonorList(info: ExtraInfo): List<HonorInfo> {
        // The honors list wins, and the single honor field is only the fallback when that list is
        // empty. With neither, the empty result makes appendExtraInfo append nothing.
        if (info.honors.isNotEmpty()) {
            return info.honors.map { HonorConverter.convert(it) }
        } else if (info.honor != null) {
            return listOf(
                HonorInfo(info.honor.honor_type.value, info.honor.continuous_right_cnt, null)
            )
        }
        return emptyList()
    }

    private fun appendContent(builder: SpannableStringBuilder, item: ChatItem): SpannableStringBuilder {
        val content = item.content.toString()
        // The content's start in the builder is captured before appending, so match ranges, which
        // count from the start of content, can be moved to builder positions.
        val offset = builder.length
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeSystem -> {
                builder.appendColored(content, R.color.classroom_half_im_item_system)
            }
            ChatItem.ChatType.ChatTypeUser -> {
                builder.appendColored(content, R.color.classroom_white)
            }
            else -> {
            }
        }
        // The pattern and matcher are stored once, on the first call, and the matching below
        // builds its own Regex on every call.
        if (MentionPatternCache.pattern == null) {
            MentionPatternCache.pattern = Pattern.compile(MentionRegexProvider.regex())
            MentionPatternCache.matcher = MentionPatternCache.pattern?.matcher(content)
        }
        val drawableCache = DrawableCache.getInstance()
        val matches = Regex(MentionRegexProvider.regex()).findAll(content)
        var count = 0
        matches.forEach {
            // Adds up the matched lengths. For example, content of 8 characters made of two
            // 4-character tokens gives a count of 8, so images are drawn, while one extra
            // character makes the count differ and the text stays plain.
            count += it.range.last - it.range.first + 1
        }
        // Only render images when the whole content consists of matched tokens
        if (count != content.length) {
            return builder
        }
        matches.forEach {
            val mention = it.value
            val drawableRef = drawableCache.drawables()[mention]
            // A token with no cached drawable, or whose reference yields null, is skipped and
            // keeps its colored text.
            val drawable = drawableRef?.get() ?: return@forEach
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val span = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
            // range.last is inclusive, so adding 1 gives the exclusive end the span needs.
            builder.setSpanRange(offset + it.range.first, offset + it.range.last + 1, span)
        }
        return builder
    }

    private fun highlightMentions(builder: SpannableStringBuilder, item: ChatItem): SpannableStringBuilder {
        // 内容的偏移量
        var contentOffset = builder.toString().lastIndexOf(item.content)
        if (contentOffset < 0) contentOffset = 0
        for (placeholder in item.rich_text_info.placeholder_list) {
            if (placeholder?.at_info?.user_id == ClassroomConfig.get().account.userIdProvider()) {
                // For a mention of the current account, the colored length is user_name.length +
                // 1. For example, a 3-letter name at placeholder offset 5 colors content positions
                // 5 to 9, end exclusive.
                builder.colorRange(
                        contentOffset + placeholder.offset,
                        contentOffset + placeholder.offset + placeholder.at_info.user_name.length + 1,
                        R.color.classroom_half_im_item_at)
            } else if (placeholder?.url_info?.url?.isNotEmpty() == true) {
                // Any placeholder with a non-empty URL is colored over the URL's length, but only
                // when it is not a mention of the current account.
                builder.colorRange(
                        contentOffset + placeholder.offset,
                        contentOffset + placeholder.offset + placeholder.url_info.url.length,
                        R.color.classroom_half_im_item_link
                )
            }
        }
        return builder
    }

    private fun SpannableStringBuilder.colorRange(startIndex: Int, endIndex: Int, @ColorRes resId: Int): SpannableStringBuilder {
        // Negative, overlong or inverted ranges are skipped without error, so a placeholder past
        // the text's end adds no span.
        if (startIndex < 0 || endIndex > length || startIndex > endIndex) {
            return this
        }
        val color = view.context.resources.getColor(resId)
        val span = ForegroundColorSpan(color)
        return setSpanRange(startIndex, endIndex, span)
    }

    private fun SpannableStringBuilder.appendColored(content: CharSequence, @ColorRes resId: Int): SpannableStringBuilder {
        val color = view.context.resources.getColor(resId)
        val span = ForegroundColorSpan(color)
        return appendSpan(this, content, span)
    }

    private fun SpannableStringBuilder.setSpanRange(startIndex: Int, endIndex: Int, what: Any): SpannableStringBuilder {
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text inserted at
        // the end does not.
        setSpan(what, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    private fun appendSpan(builder: SpannableStringBuilder, content: CharSequence, what: Any): SpannableStringBuilder {
        val offset = builder.length
        builder.append(content)
        // The span covers exactly the characters just appended, starting at the old length.
        builder.setSpan(what, offset, offset + content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    companion object {
        object Config {
            /**
             * Both values are milliseconds, chosen by dismissDelay from the panel state.
             */
            const val DISMISS_DELAY = 5_000L
            const val DISMISS_DELAY_SHORT = 3_000L
        }
    }
}
