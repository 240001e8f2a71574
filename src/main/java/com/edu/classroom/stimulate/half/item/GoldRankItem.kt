/*
 * Leaderboard row for the half-screen list that reports its layout resource as its view type.
 * `RankItemModule` registers `HalfGoldRankViewHolderFactory` under that same layout id.
 */
package com.edu.classroom.stimulate.half.item

import com.edu.android.daliketang.R
import com.edu.classroom.entity.Honor2

/**
 * 半屏奖学金排行榜 Item
 */
class GoldRankItem(
        uid: String,
        score: Int,
        name: String,
        rank: Int,
        avatar: String,
        entity: Honor2?
) : com.edu.classroom.stimulate.common.base.ui.item.GoldRankItem(uid, score, name, rank, avatar, entity) {
    private val layoutId = R.layout.ev_half_gold_rank_item

    override fun getViewType(): Int = layoutId
}
