/*
 * Fills one row of a gold-coin ranking list with the coin count, avatar, name, a rank number
 * colored by position, and an optional medal chosen from the honor info. Every view is fetched
 * through findCachedViewById, which searches containerView for an id once and keeps the result in
 * a lazily created map, so a recycled holder skips the tree search on later binds. The medal view
 * is hidden at the start of each bind, so a reused holder never keeps the previous row's medal.
 */
package edu.jalbelia.classroom.stimulate.half.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import edu.jalbelia.classroom.entity.HonorInfo
import edu.jalbelia.classroom.entity.HonorType
import edu.jalbelia.classroom.stimulate.MedalResources
import edu.jalbelia.classroom.stimulate.common.base.ui.viewholder.EVBaseGoldRankViewHolder

/**
 * 金币排名列表的ViewHolder
 */
class EVHalfGoldRankViewHolder(override val containerView: View) : EVBaseGoldRankViewHolder(containerView) {

    /**
     * Created on the first lookup and keyed by view id; a stored null is searched again on the
     * next call, because get cannot tell it apart from a missing key.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 填充排名数据
     */
    override fun bind(uid: String, rank: Int, name: String, goldCnt: Int, avatar: String, honor: HonorInfo?) {
        val goldCntTv = findCachedViewById(R.id.goldCntTv) as TextView
        goldCntTv.text = goldCnt.toString()

        val headerIv = findCachedViewById(R.id.headerIv) as SimpleDraweeView
        headerIv.setImageURI(avatar)

        (findCachedViewById(R.id.nameTv) as TextView).text = name

        val rankTv = findCachedViewById(R.id.rankTv) as TextView
        rankTv.text = rank.toString()
        // Ranks 1, 2 and 3 each get their own color, and every other value, including 0, falls to
        // classroom_font_color_f4; for example, rank 2 gives FF4B19.
        val contextColorStateList = containerView.context.resources.getColor(when (rank) {
            1 -> R.color.classroom_font_color_FFBE19
            2 -> R.color.classroom_font_color_FF4B19
            3 -> R.color.classroom_font_color_F9347D
            else -> R.color.classroom_font_color_f4
        })
        rankTv.setTextColor(contextColorStateList)

        val rankIv = findCachedViewById(R.id.rankIv) as ImageView
        // The medal stays hidden when honor is null or its type matches neither branch below.
        rankIv.visibility = View.GONE
        if (honor != null) {
            if (honor.type == HonorType.HonorTypeContinuousRight.value) {
                (findCachedViewById(R.id.rankIv) as ImageView).visibility = View.VISIBLE
                // Counts from 10 to 1000 show the king medal and 5 to 9 show a numbered one; for
                // example, 7 shows combo_7, while 3 or 1001 hides the view again.
                when (honor.comboCount) {
                    in 10..1000 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_king)
                    }
                    9 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_9)
                    }
                    8 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_8)
                    }
                    7 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_7)
                    }
                    6 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_6)
                    }
                    5 -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(R.drawable.classroom_teach_medal_combo_5)
                    }
                    else -> {
                        (findCachedViewById(R.id.rankIv) as ImageView).visibility = View.GONE
                    }
                }
            } else if (honor.type == HonorType.HonorTypeAccumulative.value) {
                // A missing accumulation gives 0, and only a positive resource id shows the medal;
                // otherwise it stays hidden from the reset above.
                val resId = if (honor.accumulation == null) 0 else MedalResources.accumulativeMedalRes(honor.accumulation.count)
                if (resId > 0) {
                    (findCachedViewById(R.id.rankIv) as ImageView).visibility = View.VISIBLE
                    (findCachedViewById(R.id.rankIv) as ImageView).setImageResource(resId)
                }
            }
        }
    }

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            // The lookup is scoped to this row's containerView, so the same id in another row
            // resolves to that row's own view.
            cacheView = containerView.findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }
}
