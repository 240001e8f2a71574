/*
 * Loads the coin ranking for one room through the repository and exposes it as two streams derived
 * from data: the current user's own entry and the list of row items. init calls load right after
 * the fields are set, so loading starts as soon as the view model is built. Both streams come from
 * Transformations.map, so each new response in data recomputes them while they are observed.
 */
package com.edu.classroom.gold.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.classroom.base.ui.viewmodel.CoroutineViewModel
import com.edu.classroom.gold.api.GoldRepository
import com.edu.classroom.gold.api.model.CoinRankItem
import com.edu.classroom.gold.api.model.CoinRankResponse
import com.edu.classroom.gold.item.GoldRankItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import javax.inject.Named

class GoldRankListViewModel @Inject constructor(
    private val repo: GoldRepository,
    @Named
    private val roomId: String
) : CoroutineViewModel<CoinRankResponse>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val data: MutableLiveData<CoinRankResponse> = MutableLiveData()

    val userData: LiveData<CoinRankItem> = Transformations.map(data) { it.myCoinRank }
    /**
     * A row counts as the current user's when its userId equals myCoinRank.userId; that flag
     * drives the highlight background.
     */
    val rankList: LiveData<List<ViewItem>> =
        Transformations.map(data) { it.rankList.toRankItems(it.myCoinRank.userId) }

    init {
        // Property initializers run in declaration order before this block, so data, userData and
        // rankList already exist when load runs.
        load()
    }

    override suspend fun fetch(): CoinRankResponse {
        return repo.fetchCoinRank(roomId, 2)
    }

    private fun List<CoinRankItem>.toRankItems(userId: String): List<GoldRankItem> {
        if (PatchProxy.isSupport(arrayOf<Any?>(this, userId), this@GoldRankListViewModel, changeQuickRedirect, false, 14388, arrayOf<Class<*>>(List::class.java, String::class.java), List::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(this, userId), this@GoldRankListViewModel, changeQuickRedirect, false, 14388, arrayOf<Class<*>>(List::class.java, String::class.java), List::class.java) as List<GoldRankItem>
        }
        // Keeps the response order, and every item whose userId matches is flagged, so duplicates
        // of the user would all be highlighted.
        return map {
            GoldRankItem(
                it.rank,
                it.name,
                it.goldCount,
                it.avatar,
                it.medal,
                it.userId == userId
            )
        }
    }
}
