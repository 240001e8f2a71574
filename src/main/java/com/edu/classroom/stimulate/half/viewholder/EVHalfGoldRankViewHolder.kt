/*
 * Fills one gold-ranking row from a rank entry: the score, avatar, name, rank number, a rank
 * colour for the top three, and an optional medal icon taken from the Honor2 entry. bind is the
 * only entry point. It first asks PatchProxy and returns without touching any view when the result
 * is supported. Otherwise it writes every view in turn, hiding the medal before it decides whether
 * to show it.
 */
package com.edu.classroom.stimulate.half.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.entity.HonorType
import com.edu.classroom.entity.Honor2
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.edu.classroom.stimulate.common.base.ui.viewholder.EVBaseGoldRankViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EVHalfGoldRankViewHolder(override val containerView: View) : EVBaseGoldRankViewHolder(containerView) {
    companion object {
        /**
         * The companion holds this field, so every instance shares it; bind passes it to
         * PatchProxy.proxy together with its arguments and the id 39701.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun bind(
        uid: String,
        rank: Int,
        name: String,
        score: Int,
        avatar: String,
        entity: Honor2?
    ) {
        // All six arguments are passed in order; if the result is supported, none of the views
        // below are updated.
        if (PatchProxy.proxy(
                arrayOf(uid, rank, name, score, avatar, entity), this, redirect, false,
                39701
            ).isSupported
        ) {
            return
        }
        containerView.findViewById<TextView>(R.id.goldCntTv).text = score.toString()
        containerView.findViewById<SimpleDraweeView>(R.id.headerIv).setImageURI(avatar)
        containerView.findViewById<TextView>(R.id.nameTv).text = name
        containerView.findViewById<TextView>(R.id.rankTv).text = rank.toString()
        // Ranks 1, 2 and 3 each get their own colour; every other value, including 0 or a negative
        // rank, gets font_color_f4.
        containerView.findViewById<TextView>(R.id.rankTv).setTextColor(
            when (rank) {
                1 -> containerView.context.resources.getColor(R.color.font_color_FFBE19)
                2 -> containerView.context.resources.getColor(R.color.font_color_FF4B19)
                3 -> containerView.context.resources.getColor(R.color.font_color_F9347D)
                else -> containerView.context.resources.getColor(R.color.font_color_f4)
            }
        )
        // Hiding the medal first means a row that is bound again does not keep the icon from an
        // earlier bind when the new entry has none.
        containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.GONE
        if (entity != null) {
            // An honor type other than these two leaves the medal hidden.
            when {
                entity.honorType == HonorType.HonorTypeContinuousRight.value -> {
                    containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.VISIBLE
                    // Counts of 10 through 1000 show the king medal and 5 through 9 show their own
                    // medal, so a count of 7 shows teach_medal_combo_7.
                    when (entity.continuousRightCnt) {
                        in 10..1000 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_king)
                        }
                        9 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_9)
                        }
                        8 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_8)
                        }
                        7 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_7)
                        }
                        6 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_6)
                        }
                        5 -> {
                            containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.teach_medal_combo_5)
                        }
                        else -> {
                            // Counts below 5 or above 1000 undo the VISIBLE set just above, so a
                            // count of 3 shows no medal.
                            containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.GONE
                        }
                    }
                }
                entity.honorType == HonorType.HonorTypeAccumulative.value -> {
                    // A null accumulativeHonorLevel gives 0, the same as a level that
                    // HonorLevelIcons maps to no icon.
                    val icon = entity.accumulativeHonorLevel?.let { HonorLevelIcons.getHonorLevelIcon(it.level) } ?: 0
                    // A result of 0 or less leaves the medal hidden from the reset above.
                    if (icon > 0) {
                        containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(icon)
                    }
                }
            }
        }
    }
}
