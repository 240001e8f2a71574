/*
 * Gives each pager position its own RecyclerView. The view is built once, cached by position in
 * viewCache, and handed back on later instantiations, even after destroyItem has removed it from
 * the container.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n

class RewardV2PagerAdapter(context: Context) : RewardV2BasePagerAdapter(context) {

    private var viewCache = SparseArray<RecyclerView>()
    private var adapters: List<RewardV2Adapter> = emptyList()

    /**
     * Cached RecyclerViews get their new adapter at once, matched by index. Positions not yet
     * created pick up theirs in createView.
     */
    fun setAdapters(adapters: List<RewardV2Adapter>) {
        this.adapters = adapters
        adapters.forEachIndexed { index, rewardV2Adapter ->
            viewCache.get(index)?.adapter = rewardV2Adapter
        }
    }

    override fun createView(group: ViewGroup?, position: Int): View {
        var rvStatus = viewCache.get(position)
        if (rvStatus == null) {
            rvStatus = RecyclerView(getContext())
            rvStatus.setPadding(
                n.b(getContext(), 9.0f).toInt(),
                0,
                n.b(getContext(), 14.0f).toInt(),
                0
            )
            rvStatus.layoutManager = LinearLayoutManager(getContext())
            // With no adapter at this index, the cached view stays empty until setAdapters
            // supplies one.
            if (position < adapters.size) {
                rvStatus.adapter = adapters[position]
            }
            viewCache.put(position, rvStatus)
        }
        return rvStatus
    }
}
