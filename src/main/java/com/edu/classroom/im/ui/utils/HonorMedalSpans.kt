/*
 * Turns a list of Honor2 records into a row of medal images for chat text. buildHonorsText passes
 * each honor to buildMedalSpan, which asks medalIconRes for a drawable id and places that drawable
 * in a vertically centred image span. Honors that map to id 0 are dropped, so the output keeps the
 * input order minus unrecognised honors.
 */
package com.edu.classroom.im.ui.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.core.content.res.ResourcesCompat
import com.edu.android.daliketang.R
import com.edu.classroom.entity.Honor2
import com.edu.classroom.entity.HonorLevel
import com.edu.classroom.entity.HonorType
import com.edu.classroom.im.ui.VerticalCenterImageSpan
import com.edu.classroom.stimulate.common.HonorLevelIcons

object HonorMedalSpans {

    /**
     * 将荣誉转换为前置 ImageSpan 文本
     */
    fun buildHonorsText(
        ctx: Context,
        honors: List<Honor2>
    ): SpannableStringBuilder {
        return honors.asSequence()
            .map { buildMedalSpan(ctx, it) }
            .filterNotNull()
            .fold(SpannableStringBuilder()) { acc, next ->
                acc.append(next)
            }
    }

    private fun buildMedalSpan(
        context: Context,
        honor2: Honor2
    ): SpannableStringBuilder? {
        // A zero id means this honor has no medal, and returning null lets filterNotNull in
        // buildHonorsText skip it.
        val drawable: Int = medalIconRes(honor2).takeIf { it != 0 } ?: return null

        // 创建一个简单的 ImageSpan
        return SpannableStringBuilder("  ").apply {
            // Only the first of the two spaces carries the image, so the second leaves a gap
            // before the next medal or the message text.
            setSpan(
                VerticalCenterImageSpan(ResourcesCompat.getDrawable(context.resources, drawable, null)?.apply {
                    // The span draws the drawable within its bounds, so the bounds are set to its
                    // natural size.
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 根据荣誉类型计算出对应的 drawable
     */
    private fun medalIconRes(honor2: Honor2): Int {
        return when {
            // Streaks below five get no combo medal. For example, a count of 7 picks combo_7,
            // while 12 falls through to the king medal.
            honor2.honorType == HonorType.HonorTypeContinuousRight.value &&
                (honor2.continuousRightCnt ?: 0) >= 5 -> {
                when (honor2.continuousRightCnt) {
                    5 -> R.drawable.teach_medal_combo_5
                    6 -> R.drawable.teach_medal_combo_6
                    7 -> R.drawable.teach_medal_combo_7
                    8 -> R.drawable.teach_medal_combo_8
                    9 -> R.drawable.teach_medal_combo_9
                    else -> R.drawable.teach_medal_combo_king
                }
            }
            honor2.honorType == HonorType.HonorTypeAccumulative.value -> {
                HonorLevelIcons.getHonorLevelIcon(
                    honor2.accumulativeHonorLevel?.level ?: HonorLevel.LevelUnknown.value
                )
            }
            honor2.honorType == HonorType.HonorTypeMVP.value -> mvpIconRes()
            else -> 0
        }
    }

    private fun mvpIconRes(): Int {
        return R.drawable.icon_honor_mvp
    }
}
