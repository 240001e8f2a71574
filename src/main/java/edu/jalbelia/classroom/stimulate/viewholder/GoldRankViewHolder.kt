/*
 * Binds one row of a gold-coin ranking list. The row shows the current user's highlight, the gold
 * count, the avatar, the name and a rank number coloured for the top three, plus an optional medal
 * icon. Every child view is fetched through findCachedView, which looks each id up once and keeps
 * it in a lazily created map. The medal icon is hidden at the start of each bind and shown again
 * only when the honor data maps to a drawable.
 */
package edu.jalbelia.classroom.stimulate.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.HonorDrawableMapper
import edu.drariza.common.Honor
import edu.drariza.common.HonorType
import kotlinx.android.extensions.LayoutContainer

class GoldRankViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    fun bindRankItem(uid: String, rank: Int, name: String, goldCnt: Int, avatar: String, honor: Honor?) {
        // Both branches set the background, so a recycled holder never keeps the previous row's
        // highlight.
        if (isCurrentUser(uid)) {
            (findCachedView(R.id.rankBg) as ConstraintLayout).setBackgroundColor(containerView.resources.getColor(R.color.classroom_white_10))
        } else {
            (findCachedView(R.id.rankBg) as ConstraintLayout).setBackgroundColor(containerView.resources.getColor(R.color.classroom_transparent))
        }
        (findCachedView(R.id.goldCntTv) as TextView).let {
            // The count is formatted as a string because setting an Int would be taken as a string
            // resource id.
            it.text = "${goldCnt}"
        }
        (findCachedView(R.id.headerIv) as SimpleDraweeView).let {
            it.setImageURI(avatar)
        }
        (findCachedView(R.id.nameTv) as TextView).let {
            it.text = name
        }
        (findCachedView(R.id.rankTv) as TextView).let {
            it.text = "$rank"
            // Ranks 1, 2 and 3 get their own colours; every other rank, including 0 or negative
            // values, gets the default colour.
            it.setTextColor(
                containerView.context.resources.getColor(
                    when (rank) {
                        1 -> R.color.classroom_font_color_ffd419
                        2 -> R.color.classroom_font_color_9d8df7
                        3 -> R.color.classroom_font_color_ff9b42
                        else -> R.color.classroom_font_color_f4
                    }
                )
            )
        }
        (findCachedView(R.id.rankIv) as ImageView).apply {
            // The icon is reset on every bind, so a recycled row never shows a stale medal when
            // honor is null or matches neither type.
            visibility = View.GONE
        }

        if (honor != null) {
            when (honor.honor_type) {
                HonorType.HonorTypeContinuousRight -> {
                    (findCachedView(R.id.rankIv) as ImageView).apply {
                        visibility = View.VISIBLE
                        // The !! requires continuous_right_cnt to be set for this honor type and
                        // throws if it is null.
                        val count = honor.continuous_right_cnt!!
                        // For example, 12 shows the king medal, 7 shows the numbered medal for 7,
                        // and 4 or 1001 hides the icon again.
                        if (count in 10..1000) {
                            (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_king)
                        } else {
                            when (count) {
                                9 -> (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_9)
                                8 -> (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_8)
                                7 -> (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_7)
                                6 -> (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_6)
                                5 -> (findCachedView(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_5)
                                else -> (findCachedView(R.id.rankIv) as ImageView).visibility = View.GONE
                            }
                        }
                    }

                }
                HonorType.HonorTypeAccumulative -> {
                    // A missing level gives 0, and so does any level the mapper returns 0 for.
                    val honorId = honor.accumulative_honor_level?.run {
                        HonorDrawableMapper.getHonorDrawable(this.honor_level)
                    } ?: 0

                    // The icon stays hidden unless a positive drawable id came back.
                    if (honorId > 0) {
                        (findCachedView(R.id.rankIv) as ImageView).apply {
                            visibility = View.VISIBLE
                            (findCachedView(R.id.rankIv) as ImageView).setImageResource(honorId)
                        }
                    }
                }
            }
        }

    }

    /**
     * 按 id 查找视图并缓存结果
     */
    fun findCachedView(resId: Int): View? {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![resId]
        // A null lookup result is stored, but it is looked up again on the next call because get
        // returns null for it.
        if (v == null) {
            v = containerView.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * 判断当前的用户是否者自己
     */
    private fun isCurrentUser(uid: String): Boolean {
        // An empty uid never counts as the current user.
        if (uid.isEmpty()) return false
        return ClassroomConfig.instance.userInfo.userId() == uid
    }
}
