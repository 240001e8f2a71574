/*
 * A singleton styler that colours message text like its base class, but its appendContent override
 * only appends coloured text and leaves the shared RegexCache alone.
 */
package com.edu.classroom.im.ui.utils

import android.content.Context
import android.text.SpannableStringBuilder
import com.edu.classroom.im.ui.group.half.model.CacheSource
import edu.drariza.chat.ChatItem

object HalfImStyler : ImSpanStyler() {
    override fun appendContent(
        span: SpannableStringBuilder,
        item: ChatItem,
        context: Context,
        cacheSource: CacheSource?
    ): SpannableStringBuilder {
        val content = item.content
        val start = span.length
        // Only user and system messages get text; any other chat type returns the builder
        // unchanged, and cacheSource is ignored.
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeUser -> {
                span.appendWithForegroundColor(content, contentColor, context)
            }
            ChatItem.ChatType.ChatTypeSystem -> {
                span.appendWithForegroundColor(content, systemContentColor, context)
            }
            else -> {}
        }
        return span
    }
}
