/*
 * Binds one row of a ranking list into a RecyclerView item view: the rank number and its color,
 * name, gold count, avatar, a highlight background for the current user's row, and an optional
 * medal icon. bindRankItem first offers the call to the Robust PatchProxy hook and returns early
 * if a patch takes it. Otherwise it sets every view through findCachedViewById, which lazily fills
 * an id-to-view map owned by this holder, so later binds of a recycled holder skip findViewById.
 * Because holders are reused, each bind resets every view it touches, including hiding the medal
 * icon before deciding whether to show it.
 */
package com.edu.classroom.gold.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.gold.api.model.GoldInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView is the inflated row layout; all lookups below search only inside it.
 */
class GoldRankViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on first lookup and kept for the holder's lifetime; it maps a view id to the view
     * found under containerView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * isMaster marks the row of the current user, and medalInfo may be null when the entry has no
     * medal.
     */
    fun bindRankItem(
        rank: Int,
        name: String,
        goldCnt: Int,
        avatar: String,
        medalInfo: GoldInfo?,
        isMaster: Boolean
    ) {
        // The Boolean travels as a byte, 1 or 0, in the argument array, while the type array still
        // declares primitive boolean.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(
                    rank,
                    name,
                    goldCnt,
                    avatar,
                    medalInfo,
                    (if (isMaster) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                14373,
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, GoldInfo::class.java, Boolean::class.javaPrimitiveType),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(
                    rank,
                    name,
                    goldCnt,
                    avatar,
                    medalInfo,
                    (if (isMaster) 1 else 0).toByte()
                ),
                this,
                changeQuickRedirect,
                false,
                14373,
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, GoldInfo::class.java, Boolean::class.javaPrimitiveType),
                Void.TYPE
            )
            // When a patch handled the call, the original binding below must not run as well.
            return
        }
        // Both branches set a color, so a recycled holder that last showed the current user's row
        // loses its highlight.
        if (isMaster) {
            (findCachedViewById(R.id.rankBg) as ConstraintLayout).setBackgroundColor(containerView.resources.getColor(R.color.white_10))
        } else {
            (findCachedViewById(R.id.rankBg) as ConstraintLayout).setBackgroundColor(containerView.resources.getColor(R.color.transparent))
        }
        (findCachedViewById(R.id.goldCntTv) as TextView).text = goldCnt.toString()
        (findCachedViewById(R.id.headerIv) as SimpleDraweeView).setImageURI(avatar)
        (findCachedViewById(R.id.nameTv) as TextView).text = name
        (findCachedViewById(R.id.rankTv) as TextView).text = rank.toString()
        (findCachedViewById(R.id.rankTv) as TextView).setTextColor(containerView.context.resources.getColor(
            when (rank) {
                // Ranks 1, 2 and 3 each get their own color; any other value, including 0 or a
                // negative rank, falls to font_color_f4.
                1 -> R.color.font_color_ffd419
                2 -> R.color.font_color_9d8df7
                3 -> R.color.font_color_ff9b42
                else -> R.color.font_color_f4
            }
        ))
        (findCachedViewById(R.id.rankIv) as ImageView).setVisibility(View.GONE)
        // The icon was hidden just before, so a null medalInfo, an unknown type or an unmatched
        // value leaves it hidden.
        medalInfo?.apply {
            // Only types 1 and 3 can show an icon; any other type keeps the icon hidden.
            when (type) {
                1 -> {
                    (findCachedViewById(R.id.rankIv) as ImageView).setVisibility(View.VISIBLE)
                    // Counts from 10 through 1000 share the king icon and 5 to 9 each have their
                    // own, so a count of 7 shows combo_7, while 4 or 1001 hides the icon again.
                    when (comboCount) {
                        in 10..1000 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_king)
                        9 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_9)
                        8 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_8)
                        7 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_7)
                        6 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_6)
                        5 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.teach_medal_combo_5)
                        else -> (findCachedViewById(R.id.rankIv) as ImageView).setVisibility(View.GONE)
                    }
                }
                3 -> {
                    (findCachedViewById(R.id.rankIv) as ImageView).setVisibility(View.VISIBLE)
                    // Level codes fall into three groups, 1–4, 11–14 and 21–25; a code between
                    // groups, such as 5 or 15, hides the icon.
                    when (level) {
                        1 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.common_honor_level_1)
                        2 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.common_honor_level_2)
                        3 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.common_honor_level_3)
                        4 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.common_honor_level_4)
                        11 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.middle_yuwen_level_1)
                        12 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.middle_yuwen_level_2)
                        13 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.middle_yuwen_level_3)
                        14 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.middle_yuwen_level_4)
                        21 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.primary_yuwen_level_1)
                        22 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.primary_yuwen_level_2)
                        23 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.primary_yuwen_level_3)
                        24 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.primary_yuwen_level_4)
                        25 -> (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.primary_yuwen_level_5)
                        else -> (findCachedViewById(R.id.rankIv) as ImageView).setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    // Looks up a child of containerView once and caches it by id.
    fun findCachedViewById(id: Int): View? {
        // Same patch hook as in bindRankItem; a patched version supplies the View it returns.
        if (PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 14374, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 14374, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), View::class.java) as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing child is stored as null, so the next call treats it as a miss and searches
        // containerView again.
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
