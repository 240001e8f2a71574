/*
 * Fills one row of a gold-coin ranking list from plain values, then picks an optional medal badge
 * from honorInfo. bind first offers the call to PatchProxy and goes on only if the proxy does not
 * report it as handled. It then resets the row background, sets the count, avatar, name and a
 * colour tied to the rank, and decides the badge last. The badge comes from a combo streak count
 * for one honour type and from a medal level for another.
 */
package edu.jalbelia.classroom.stimulate.trisplit.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.extension.loadImage
import edu.jalbelia.classroom.entity.HonorType
import edu.jalbelia.classroom.entity.HonorInfo
import edu.jalbelia.classroom.stimulate.MedalResources
import edu.jalbelia.classroom.stimulate.common.base.ui.viewholder.EVBaseGoldRankViewHolder

class EVTrisplitGoldRankViewHolder(override val containerView: View) : EVBaseGoldRankViewHolder(containerView) {
    override fun bind(
        uid: String,
        rank: Int,
        name: String,
        goldCount: Int,
        avatar: String,
        honorInfo: HonorInfo?

    ) {
        // A supported proxy result means the patched code handled this bind, so no view in the row
        // is touched.
        if (PatchProxy.proxy(arrayOf(uid, rank, name, goldCount, avatar, honorInfo),this, changeQuickRedirect,false,30384).isSupported){
            return
        }
        val rankBg = containerView.findViewById<ConstraintLayout>(R.id.rankBg)
        rankBg.setBackgroundColor(containerView.resources.getColor(R.color.classroom_transparent))
        containerView.findViewById<TextView>(R.id.goldCntTv).text = goldCount.toString()
        containerView.findViewById<SimpleDraweeView>(R.id.headerIv).loadImage(avatar, 24)
        containerView.findViewById<TextView>(R.id.nameTv).text = name
        containerView.findViewById<TextView>(R.id.rankTv).text = rank.toString()
        // Only ranks 1, 2 and 3 get their own colours; any other rank, including 0 or negative
        // values, uses the default colour.
        val rankColor = when (rank) {
            1 -> R.color.classroom_font_color_ffcc19
            2 -> R.color.classroom_font_color_ff6636
            3 -> R.color.classroom_font_color_f9347D
            else -> R.color.classroom_font_color_f4
        }

        containerView.findViewById<TextView>(R.id.rankTv).setTextColor(containerView.context.resources.getColor(rankColor))
        // The badge is hidden before any check, so a reused row never keeps a badge from a
        // previous binding when honorInfo is null or of another type.
        containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.GONE
        honorInfo?.let {
            if (it.honorType == HonorType.HonorTypeContinuousRight.value) {
                containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.VISIBLE
                // comboCount may be null; a null count fails the range test below and reaches the
                // else branch, which hides the badge.
                val comboNumber = it.comboCount
                // Streaks from 10 to 1000 share the king medal
                if (comboNumber != null && comboNumber >= 10 && comboNumber <= 1000) {
                    containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(R.drawable.classroom_teach_medal_combo_king)

                } else {
                    // Only counts 5 to 9 get a numbered medal here; counts 1 to 4, values above
                    // 1000 and null all hide the badge again, so 7 shows combo_7 while 1001 shows
                    // nothing.
                    when (comboNumber) {
                        9 -> containerView.findViewById<ImageView>(R.id.rankIv)
                            .setImageResource(R.drawable.classroom_teach_medal_combo_9)
                        8 -> containerView.findViewById<ImageView>(R.id.rankIv)
                            .setImageResource(R.drawable.classroom_teach_medal_combo_8)
                        7 -> containerView.findViewById<ImageView>(R.id.rankIv)
                            .setImageResource(R.drawable.classroom_teach_medal_combo_7)
                        6 -> containerView.findViewById<ImageView>(R.id.rankIv)
                            .setImageResource(R.drawable.classroom_teach_medal_combo_6)
                        5 -> containerView.findViewById<ImageView>(R.id.rankIv)
                            .setImageResource(R.drawable.classroom_teach_medal_combo_5)
                        else -> containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.GONE
                    }
                }
            } else if (it.honorType == HonorType.HonorTypeAccumulative.value) {
                // A missing medalInfo yields 0, and any result of 0 or below leaves the badge
                // hidden from the earlier reset.
                val medalNumber = it.medalInfo?.let { it1 -> MedalResources.getMedalIconRes(it1.level) } ?: 0
                if (medalNumber > 0) {
                    containerView.findViewById<ImageView>(R.id.rankIv).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.rankIv).setImageResource(medalNumber)
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
