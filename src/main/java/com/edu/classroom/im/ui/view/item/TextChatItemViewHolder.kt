/*
 * Renders one chat message into a single TextView as styled text. bindItem clears the view for a
 * null item; otherwise renderByType sends system and unknown types to a one-colour line, and user
 * messages to renderUserMessage. That method colours the sender name by role, shows a teacher icon
 * over a text prefix, highlights mentions of the current account and puts honour medals in front.
 * Every method first offers the call to a runtime patch and returns early if the patch handles it.
 */
package com.edu.classroom.im.ui.view.item

import android.graphics.Color
import com.edu.classroom.base.config.ClassroomConfig2
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.entity.Honor2
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.VerticalCenterImageSpan
import com.edu.classroom.im.ui.utils.HonorMedalSpans
import com.edu.classroom.im.ui.utils.toJSONHonor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ExtraInfo
import edu.drariza.common.EvStaticRole
import kotlinx.android.synthetic.main.ev_im_text_chat_item.*

internal class TextChatItemViewHolder(override val containerView: View, private val imManager: ChatService) :
    BaseChatViewHolder<ChatItem>(containerView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val context = containerView.context
    // Synthetic lookup from the item layout; this is the same TextView as tv_msg_content at the
    // end of renderUserMessage.
    private val contentTv = tv_msg_content

    fun bindItem(item: ChatItem?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                34104
            ).isSupported
        ) {
            return
        }
        // Clearing on null stops a recycled holder from still showing the previous message.
        if (item == null) {
            contentTv.text = null
        }
        item?.let { renderByType(it) }
    }

    private fun renderByType(item: ChatItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                34105
            ).isSupported
        ) {
            return
        }
        // Only ChatTypeUser gets name colouring; system messages and any other type share the
        // system style.
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeSystem -> renderSystemMessage(item)
            ChatItem.ChatType.ChatTypeUser -> renderUserMessage(item)
            else -> {
                renderSystemMessage(item)
            }
        }
    }

    private fun renderSystemMessage(item: ChatItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                34106
            ).isSupported
        ) {
            return
        }
        val fcs = ForegroundColorSpan(Color.parseColor("#FFE78B1F"))
        // A missing name or content becomes an empty string, so the line is at least the
        // full-width colon, and the colour span covers all of it.
        val content = (item.user_info?.user_name ?: "") + "：" + (item.content ?: "")
        val ss = SpannableString(content)
        ss.setSpan(fcs, 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contentTv.text = ss
        contentTv.ellipsize = TextUtils.TruncateAt.END
    }

    private fun renderUserMessage(item: ChatItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                34107
            ).isSupported
        ) {
            return
        }

        // The name length sets where the name colour ends: name "Ann" gives "Ann：hi" with the span
        // on 0..4, covering the name and the colon.
        val username = item.user_info.user_name
        var content = username + "：" + item.content

        // the 12-character "#TEACHER_TAG" prefix is later covered by the role icon span
        if (item.extra_info?.ev_static_role == EvStaticRole.EvStaticRoleShouke || item.extra_info?.ev_static_role == EvStaticRole.EvStaticRoleFudao) {
            content = "#TEACHER_TAG" + content
        }
        contentTv.gravity = Gravity.LEFT
        var drawable: Drawable? = null
        val span: ForegroundColorSpan
        // Only the two teacher roles get an icon; students and unknown roles are coloured by
        // whether isSelf matches the current account.
        when (item.extra_info?.ev_static_role) {
            EvStaticRole.EvStaticRoleFudao -> {
                span = ForegroundColorSpan(Color.parseColor("#00c76a"))
                drawable = context.resources.getDrawable(R.drawable.im_vice_teacher)
            }
            EvStaticRole.EvStaticRoleShouke -> {
                span = ForegroundColorSpan(Color.parseColor("#10A4FF"))
                drawable = context.resources.getDrawable(R.drawable.im_main_teacher)
            }
            EvStaticRole.EvStaticRoleStudent -> {
                span =
                    ForegroundColorSpan(if (isSelf(item)) Color.parseColor("#10A4FF") else Color.parseColor("#999999"))
            }
            else -> {
                span =
                    ForegroundColorSpan(if (isSelf(item)) Color.parseColor("#10A4FF") else Color.parseColor("#999999"))
            }
        }
        var sc = SpannableStringBuilder()
        // A drawable means the prefix was added, so positions shift by 12: for "Ann" the name
        // colour covers 12..16 and the image span covers 0..12, drawing the icon in place of the
        // tag text.
        if (drawable != null) {
            sc.append(content)
            sc.setSpan(
                span,
                12,
                username.length + 1 + 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The bounds must be set before the image span can draw the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            sc.setSpan(VerticalCenterImageSpan(drawable), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            sc.append(content)
            sc.setSpan(
                span,
                0,
                username.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val mRichTextInfo = item.rich_text_info
        // Only placeholders whose at_info names the current account are highlighted.
        for (ph in mRichTextInfo.placeholder_list) {
            var aStartIndex = 0
            if (ph.at_info != null) {
                if (TextUtils.equals(ph.at_info.user_id, ClassroomConfig2.get().accountInfo.userId())) {
                    val rAt = "@" + ph.at_info.user_name

                    aStartIndex = -1
                    // Finds the first full-width colon in content, which ends the sender name; the
                    // placeholder offset is counted from just after it.
                    loop@ for ((i, v) in content.withIndex()) {
                        when {
                            (v == '：') -> {
                                aStartIndex = i
                                break@loop
                            }
                        }
                    }
                    // For content "Ann：@Bob hi" the colon is at 3, so offset 0 gives start 4 and
                    // "@Bob" is coloured on 4..8; with no colon, -1 plus offset plus 1 leaves just
                    // the offset.
                    aStartIndex = aStartIndex.plus(ph.offset.toInt() + 1)
                    // A start before the text, or a mention running past its end, is skipped so
                    // that setSpan is never called with bad bounds.
                    if (aStartIndex >= 0 && aStartIndex <= sc.length - rAt.length) {
                        sc.setSpan(
                            ForegroundColorSpan(Color.parseColor("#10A4FF")),
                            aStartIndex,
                            aStartIndex + rAt.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } else if (ph.url_info != null) {
            }
        }

        // The medals go into a separate builder and the message is appended to it, so the honour
        // text comes first.
        if (item.extra_info != null) {
            val honorList = buildHonors(item.extra_info)
            val honorText = HonorMedalSpans.buildHonorsText(context, honorList)
            sc = honorText.append(sc)
        }
        tv_msg_content.text = sc
    }

    // Prefers the honors list, converting each entry with toJSONHonor. If that list is empty, the
    // single honor field becomes one Honor2 with its type value and streak count. With neither,
    // the result is an empty list.
    private fun buildHonors(mExtraInfo: ExtraInfo): List<Honor2> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(mExtraInfo),
            this,
            changeQuickRedirect,
            false,
            34108
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<Honor2>
        }

        return if (mExtraInfo.honors.isNotEmpty()) {
            mExtraInfo.honors.map {
                it.toJSONHonor()
            }
        } else if (mExtraInfo.honor != null) listOf(
            Honor2(
                mExtraInfo.honor.honor_type.value,
                mExtraInfo.honor.continuous_right_cnt,
                null
            )
        )
        else emptyList()
    }
}
