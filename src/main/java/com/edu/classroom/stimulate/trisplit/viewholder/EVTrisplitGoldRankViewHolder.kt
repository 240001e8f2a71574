/*
 * Fills one row of a ranking list with the rank number, avatar, name, count and an optional medal
 * icon taken from the honor. bind sets every view again on each call: it first makes the
 * background transparent and hides the medal, so a reused row keeps nothing from an earlier entry.
 * The rank chooses a text color, and the honor's type then decides whether the medal is shown and
 * which drawable it uses.
 */
package com.edu.classroom.stimulate.trisplit.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.entity.Honor2
import com.edu.classroom.entity.HonorType
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.edu.classroom.stimulate.common.base.ui.viewholder.EVBaseGoldRankViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class EVTrisplitGoldRankViewHolder(override val containerView: View) :
    EVBaseGoldRankViewHolder(containerView) {

    // Views of the rank item, looked up in the container
    private val rankBg: ConstraintLayout
        get() = containerView.findViewById(R.id.rankBg)

    /**
     * Like rankBg, each of these properties has only a getter, so every read calls findViewById
     * again and nothing is cached between bind calls.
     */
    private val goldCntTv: TextView
        get() = containerView.findViewById(R.id.goldCntTv)

    private val headerIv: SimpleDraweeView
        get() = containerView.findViewById(R.id.headerIv)

    private val nameTv: TextView
        get() = containerView.findViewById(R.id.nameTv)

    private val rankTv: TextView
        get() = containerView.findViewById(R.id.rankTv)

    private val rankIv: ImageView
        get() = containerView.findViewById(R.id.rankIv)

    override fun bind(
        uid: String,
        rank: Int,
        name: String,
        goldCnt: Int,
        avatar: String,
        honor: Honor2?
    ) {
        rankBg.setBackgroundColor(containerView.resources.getColor(R.color.transparent))
        goldCntTv.text = goldCnt.toString()
        headerIv.setImageUrl(avatar, 24)
        nameTv.text = name
        rankTv.text = rank.toString()
        // Ranks 1, 2 and 3 each get their own color resource; every other rank, including 0 or a
        // negative value, falls to font_color_f4.
        val rankColorRes = when (rank) {
            1 -> {
                R.color.font_color_ffcc19
            }
            2 -> {
                R.color.font_color_ff6636
            }
            3 -> {
                R.color.font_color_f9347D
            }
            else -> {
                R.color.font_color_f4
            }
        }
        rankTv.setTextColor(containerView.context.resources.getColor(rankColorRes))
        // Hidden first so that a null honor, an unmatched honor type or a streak below 5 leaves no
        // icon from a previously bound row.
        rankIv.isVisible = false
        honor?.let {
            when (honor.honorType) {
                // honorType holds the raw value, so it is matched against each enum entry's value
                // rather than against the entry itself.
                HonorType.HonorTypeContinuousRight.value -> {
                    rankIv.isVisible = true
                    val continuousRightCnt = honor.continuousRightCnt
                    // Counts from 10 to 1000 inclusive take the king medal, e.g. 12 gives
                    // teach_medal_combo_king; 1001 matches no branch and the icon is hidden again.
                    val isExapnd = when (continuousRightCnt) {
                        in 10..1000 -> true
                        else -> false
                    }
                    when {
                        isExapnd -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_king)
                        }
                        // Counts 5 through 9 each map to their own numbered medal; 4 or lower
                        // reaches else and stays hidden.
                        9 == continuousRightCnt -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_9)
                        }
                        8 == continuousRightCnt -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_8)
                        }
                        7 == continuousRightCnt -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_7)
                        }
                        6 == continuousRightCnt -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_6)
                        }
                        5 == continuousRightCnt -> {
                            rankIv.setImageResource(R.drawable.teach_medal_combo_5)
                        }
                        else -> {
                            rankIv.isVisible = false
                        }
                    }
                }
                HonorType.HonorTypeAccumulative.value -> {
                    // A missing accumulativeHonorLevel yields 0, and the icon is shown only for a
                    // positive resource id; otherwise the earlier hide remains in effect.
                    val honorIcon = honor.accumulativeHonorLevel?.let {
                        HonorLevelIcons.getHonorLevelIcon(it.level)
                    } ?: 0
                    if (honorIcon > 0) {
                        rankIv.isVisible = true
                        rankIv.setImageResource(honorIcon)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

}
