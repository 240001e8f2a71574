/*
 * Lays one loaded ImageSpan over a regex match inside the shared chat builder, then reassigns the
 * text so the view shows it.
 */
package com.edu.classroom.im.ui.group.view

internal class ImageSpanConsumer(private val match: MatchResult, private val holder: GroupChatPlaybackItemViewHolder, private val builder: android.text.SpannableStringBuilder, private val start: Int) : io.reactivex.functions.Consumer<Any> {
    override fun accept(`object`: Any) {
        applySpan(`object` as android.text.style.ImageSpan)
    }
    fun applySpan(imageSpan: android.text.style.ImageSpan) {
        // MatchResult ranges are inclusive, hence the +1; an offset of 10 with range 3..7 spans 13
        // up to 18.
        builder.setSpan(imageSpan, start + match.range.first,
                start + match.range.last + 1, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.contentTv.text = builder
    }
}
