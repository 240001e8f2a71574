/*
 * Gold-rank list item for the trisplit layout that keeps the shared item's data and reports the
 * trisplit row layout as its view type.
 */
package com.edu.classroom.stimulate.trisplit.item

import com.edu.android.daliketang.R
import com.edu.classroom.entity.Honor2

class GoldRankItem(
    uid: String,
    score: Int,
    name: String,
    rank: Int,
    avatar: String,
    entity: Honor2?
) : com.edu.classroom.stimulate.common.base.ui.item.GoldRankItem(uid, score, name, rank, avatar, entity) {

    private val layoutRes: Int = R.layout.ev_trisplit_gold_rank_item

    /**
     * This layout id is also the key that GoldRankListModule pairs with TrisplitViewHolderFactory.
     */
    override fun getViewType(): Int {
        return layoutRes
    }
}
