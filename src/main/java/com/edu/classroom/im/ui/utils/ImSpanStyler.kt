/*
 * Builds one chat message line in a SpannableStringBuilder, one segment at a time, using
 * foreground colours taken from overridable colour resource ids. Each append method takes the
 * builder and a ChatItem, and picks a colour by sender role, chat type or current account. It then
 * returns the same builder, so calls can be chained. highlightMentions recolours text that is
 * already in the builder, so the content must be appended first. RegexCache is shared state that
 * only the first appendContent call fills.
 */
package com.edu.classroom.im.ui.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.entity.Honor2
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.ChatEmojiManager
import com.edu.classroom.im.ui.half.RegexCache
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ExtraInfo
import edu.drariza.common.UserRoomRole
import java.util.regex.Pattern

open class ImSpanStyler {

    private val roomTeacherLabel: String = ""

    private val groupTeacherLabel: String = ""

    open val roomTeacherColor: Int = R.color.half_im_item_room_teacher

    open val groupTeacherColor: Int = R.color.half_im_item_important

    open val roomTeacherNameColor: Int  = R.color.half_im_item_room_teacher

    open val groupTeacherNameColor = R.color.half_im_item_important

    open val selfNameColor: Int = R.color.half_im_item_important

    open val otherNameColor: Int = R.color.white

    open val systemNameColor: Int = R.color.half_im_item_system

    open val contentColor: Int = R.color.white

    open val systemContentColor: Int = R.color.half_im_item_system

    fun appendRoleLabel(
        span: SpannableStringBuilder,
        item: ChatItem,
        context: Context
    ): SpannableStringBuilder {
        // Only room and group teachers get a label; every other role appends nothing.
        when (item.user_info.user_role) {
            UserRoomRole.UserRoomRoleRoomTeacher -> {
                span.appendWithForegroundColor(roomTeacherLabel, roomTeacherColor, context)
            }
            UserRoomRole.UserRoomRoleGroupTeacher -> {
                span.appendWithForegroundColor(groupTeacherLabel, groupTeacherColor, context)
            }
            else -> {}
        }
        return span
    }

    fun appendSenderName(
        span: SpannableStringBuilder,
        item: ChatItem,
        context: Context
    ): SpannableStringBuilder {
        val senderName = item.user_info.user_name + ""
        // For user messages the colour is chosen in this order: room teacher, then group teacher,
        // then the logged-in account, then everyone else. A teacher reading their own message
        // still gets the teacher colour. System messages use one colour, and other chat types
        // append no name.
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeUser -> {
                if (item.user_info.user_role == UserRoomRole.UserRoomRoleRoomTeacher) {
                    span.appendWithForegroundColor(senderName, roomTeacherNameColor, context)
                } else if (item.user_info.user_role == UserRoomRole.UserRoomRoleGroupTeacher) {
                    span.appendWithForegroundColor(senderName, groupTeacherNameColor, context)
                } else if (item.user_info.user_id == ClassroomConfig2.get().accountInfo.userId()) {   // 区分自己的内容以及别人的消息
                    span.appendWithForegroundColor(senderName, selfNameColor, context)
                } else {
                    span.appendWithForegroundColor(senderName, otherNameColor, context)
                }
            }
            ChatItem.ChatType.ChatTypeSystem -> {
                span.appendWithForegroundColor(senderName, systemNameColor, context)
            }
            else -> {}
        }
        return span
    }

    fun appendHonors(span: SpannableStringBuilder, item: ChatItem, context: Context): SpannableStringBuilder {
        // If collectHonors returns an empty list, the builder is returned untouched.
        collectHonors(item.extra_info)
            .takeIf {
                it.isNotEmpty()
            }
            ?.let {
                span.append(HonorMedalSpans.buildHonorsText(context, it))
            }
        return span
    }

    private fun collectHonors(info: ExtraInfo) =
        when {
            info.honors.isNotEmpty() -> info.honors.map {
                it.toJSONHonor()
            }
            info.honor != null -> listOf(
                with(info.honor!!) {
                    Honor2(honor_type.value, continuous_right_cnt, null)
                }
            )
            else -> listOf<Honor2>()
        }

    open fun appendContent(
        span: SpannableStringBuilder,
        item: ChatItem,
        context: Context,
        cacheSource: CacheSource? = null
    ): SpannableStringBuilder {
        val content = item.content
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeUser -> {
                span.appendWithForegroundColor(content, contentColor, context)
            }
            ChatItem.ChatType.ChatTypeSystem -> {
                span.appendWithForegroundColor(content, systemContentColor, context)
            }
            else -> {}
        }
        // build the emoji pattern and its matcher once
        if (RegexCache.pattern == null) {
            val compile = Pattern.compile(ChatEmojiManager.currentText)
            RegexCache.pattern = compile
            RegexCache.setMatcher(RegexCache.pattern?.matcher(content))
        }
        return span
    }


    fun highlightMentions(
        span: SpannableStringBuilder,
        item: ChatItem,
        context: Context
    ): SpannableStringBuilder {
        // The start of the content is found by its last occurrence in the whole span, falling back
        // to 0 if it is absent. For example, in "Tom: hi @Amy" the content "hi @Amy" starts at 5.
        val startOffset: Int = span.toString().lastIndexOf(item.content).takeIf { it >= 0 } ?: 0
        val atTextColor  = R.color.half_im_item_at

        item.rich_text_info.placeholder_list.forEach { placeholder ->
            val uid = placeholder?.at_info?.user_id
            // Only mentions of the logged-in user are coloured, and the range is one character
            // longer than the name. With placeholder offset 3 and name "Amy" in the example above,
            // it covers 8 up to 12, which is "@Amy".
            if (uid == ClassroomConfig2.get().accountInfo.userId()) {
                span.coverForegroundColor(
                    startOffset + placeholder.offset,
                    startOffset + placeholder.offset + placeholder.at_info.user_name.length + 1,
                    atTextColor,
                    context
                )
            }
        }
        return span
    }

    /**
     * This colours an existing range without inserting text. The new span is laid over any colour
     * span already there, which is how mentions override the content colour.
     */
    fun SpannableStringBuilder.coverForegroundColor(
        start: Int,
        end: Int,
        @ColorRes colorRes: Int,
        context: Context
    ): SpannableStringBuilder {
        return coverWithSpan(
            start,
            end,
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            )
        )
    }

    /**
     * The colour resource is resolved against the given context at call time, and the work is then
     * delegated to appendWithSpan.
     */
    fun SpannableStringBuilder.appendWithForegroundColor(
        content: String,
        @ColorRes colorRes: Int,
        context: Context
    ): SpannableStringBuilder {
        return appendWithSpan(
            content,
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            )
        )
    }

    fun SpannableStringBuilder.coverWithSpan(
        start: Int,
        end: Int,
        span: Any
    ): SpannableStringBuilder {
        // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at start joins the span, but text
        // inserted at end does not.
        setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun SpannableStringBuilder.appendWithSpan(
        content: String,
        span: Any
    ): SpannableStringBuilder {
        // The span covers exactly the appended text: on a builder holding "ab", appending "cd"
        // records start 2 and end 4.
        val start = length
        append(content)
        val end = start + content.length
        setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

}
