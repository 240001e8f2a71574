/*
 * Binds one row of a PK round list: a striped background, the round number, a round type label,
 * the score and a win, tie or lose icon. bindRound looks up every view through findCachedViewById,
 * which fills a lazily created map from view id to view, so repeated binds of a recycled holder
 * skip findViewById. Both methods consult PatchProxy first; when a patch redirect handles the
 * call, they return its result instead.
 */
package com.edu.classroom.pk.ui.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer

class PkRoundViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Created on the first lookup, with view ids as keys. A null result is stored too, but because
     * the lookup treats null as missing, that id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @SuppressLint("SetTextI18n")
    fun bindRound(ratio: Int,
                  roundIndex: Int,
                  roundType: Int,
                  myScore: Int,
                  otherScore: Int) {
        // When the redirect handles the call, no view is bound here.
        if (PatchProxy.isSupport(arrayOf(ratio, roundIndex, roundType, myScore, otherScore), this, changeQuickRedirect, false, 14893, arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(ratio, roundIndex, roundType, myScore, otherScore), this, changeQuickRedirect, false, 14893, arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java), Void.TYPE)
            return
        }
        (findCachedViewById(R.id.roundListItem) as LinearLayout).setBackgroundColor(containerView.resources.getColor(
                if (ratio % 2 == 0)
                    R.color.transparent_70
                else
                    R.color.transparent
        ))
        (findCachedViewById(R.id.roundIndexTv) as TextView).text = roundIndex.toString()
        (findCachedViewById(R.id.roundTypeTxt) as TextView).text = when (roundType) {
            1 -> containerView.resources.getString(R.string.pk_type_sign)
            2 -> containerView.resources.getString(R.string.pk_type_quiz)
            3 -> containerView.resources.getString(R.string.pk_type_follow)
            4 -> containerView.resources.getString(R.string.pk_type_completeroom)
            else -> ""
        }
        (findCachedViewById(R.id.roundScore) as TextView).text = "$myScore:$otherScore"
        (findCachedViewById(R.id.roundResult) as ImageView).setImageResource(
                when {
                    myScore > otherScore -> R.drawable.pk_result_icon_win
                    myScore == otherScore -> R.drawable.pk_reslut_icon_tie
                    else -> R.drawable.pk_result_icon_lose
                }
        )
    }


    /** Find ViewById and Cache
     * @param id The view id to find
     * @return The view of the specified id, null if cannot be found
     */
    fun findCachedViewById(id: Int): View? {
        if (PatchProxy.isSupport(arrayOf(id), this, changeQuickRedirect, false, 14894, arrayOf(Int::class.java), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(id), this, changeQuickRedirect, false, 14894, arrayOf(Int::class.java), View::class.java) as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // Searches containerView only when the id has no stored non-null view, then stores the
            // result.
            view = containerView?.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * Static field shared by every holder and passed to PatchProxy by both methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
