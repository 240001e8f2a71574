/*
 * Fills one row of the PK round list. It stripes the row background by position and shows the
 * round number and a localized round-type label. It also shows the score as self:rival and a win,
 * tie or lose icon judged from the self side.
 */
package com.edu.classroom.pk.ui.view.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.edu.android.daliketang.R

import edu.drariza.pk.RoundType

import kotlinx.android.extensions.LayoutContainer

class PkRoundViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Even itemIndex values (0, 2, 4...) get classroom_transparent_70 and odd ones stay
     * transparent, striping the list; SetTextI18n is suppressed because the score is built by
     * string concatenation.
     */
    @SuppressLint("SetTextI18n")
    fun bind(itemIndex: Int, roundIndex: Int, roundType: Int, self: Int, rival: Int) {
        (containerView.findViewById(R.id.roundListItem) as LinearLayout).setBackgroundColor(
                containerView.resources.getColor(if (itemIndex % 2 == 0) R.color.classroom_transparent_70 else R.color.transparent))
        (containerView.findViewById(R.id.roundIndexTv) as TextView).text = roundIndex.toString()
        val roundTypeView = containerView.findViewById(R.id.roundTypeTxt) as TextView
        // The raw roundType is matched against RoundType values, and an unrecognized type shows an
        // empty label rather than failing.
        roundTypeView.text = when (roundType) {
            RoundType.RoundTypeSign.value -> containerView.resources.getString(R.string.pk_type_sign)
            RoundType.RoundTypeQuiz.value -> containerView.resources.getString(R.string.pk_type_quiz)
            RoundType.RoundTypeFollow.value -> containerView.resources.getString(R.string.pk_type_follow)

            RoundType.RoundTypeCompleteRoom.value -> containerView.resources.getString(R.string.pk_type_completeroom)
            else -> ""
        }
        (containerView.findViewById(R.id.roundScore) as TextView).text = "$self:$rival"
        (containerView.findViewById(R.id.roundResult) as ImageView).setImageResource(
                when {
                    // For example, 3:1 shows win, 2:2 shows tie and 1:3 shows lose.
                    self > rival -> R.drawable.pk_result_icon_win
                    self == rival -> R.drawable.pk_reslut_icon_tie
                    else -> R.drawable.pk_result_icon_lose
                }
        )
    }
}
