/*
 * Builds the item list for a coin detail screen from repository pages and adds later pages on
 * demand. loadData fetches the first page. transform turns each response into a header, then
 * either an empty item or the records followed by a load-more item when hasMore is set. loadMore
 * fetches the next page based on the current list size. transform merges that page with the
 * records already held in items, so items must keep the header first and the load-more item last.
 */
package com.edu.android.daliketang.mine.viewmdoel

import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.android.common.list.item.LoadMoreViewItem
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mine.gold.MyGoldActionViewItem
import com.edu.android.daliketang.mine.gold.MyGoldEmptyViewItem
import com.edu.android.daliketang.mine.gold.MyGoldHeaderViewItem
import com.edu.android.daliketang.mine.repository.GoldDetailRepository
import com.edu.android.daliketang.mine.repository.model.CoinRecordItem
import com.edu.android.daliketang.mine.repository.model.MyGoldDetailResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class MyGoldDetailViewModel @Inject constructor(
    private val repo: GoldDetailRepository
) : CoroutineViewModel<List<ViewItem>>(), AnkoLogger {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call below; each method returns the proxy's result
         * instead of running its own body when isSupported is true.
         */
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Backs liveData; transform reads it to keep earlier records and loadMore reads its size, so
     * it must hold the header first and one trailing item last whenever loadMore can run.
     */
    private val items = MutableLiveData<List<ViewItem>>()
    /**
     * The formatter is only created on the first formatTime call.
     */
    private val format = lazy { SimpleDateFormat("yy\u5e74MM\u6708dd\u65e5 HH:mm:ss", Locale.getDefault()) }

    override val loggerTag: String
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 10336)
            return (if (proxy.isSupported) proxy.result else super<AnkoLogger>.loggerTag) as String
        }

    override val liveData: MutableLiveData<List<ViewItem>>
        get() = items

    override suspend fun loadData(): List<ViewItem> {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 10331)
        return (if (proxy.isSupported) proxy.result else repo.fetchGoldDetail(30, 0, 2).map { transform(it) }.await()) as List<ViewItem>
    }

    init {
        load()
    }

    private fun transform(response: MyGoldDetailResponse): List<ViewItem> {
        val proxy = PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, 10332)
        if (proxy.isSupported) {
            return proxy.result as List<ViewItem>
        }
        val items = mutableListOf<ViewItem>()
        items.add(MyGoldHeaderViewItem(response.userCoinCnt))
        // A zero balance gives just the header and the empty item, with no records and no
        // load-more item, so loadMore cannot be triggered.
        if (response.userCoinCnt == 0) {
            items.add(MyGoldEmptyViewItem)
        } else {
            // keep the records already shown, without the header and the trailing item
            liveData.value?.let { list ->
                if (list.size > 2) {
                    items.addAll(list.subList(1, list.size - 1))
                }
            }

            items.addAll(toDetailItems(response.coinRecordList))

            if (response.hasMore) {
                items.add(LoadMoreViewItem(this::loadMore))
            }
        }
        return items
    }

    private fun toDetailItems(list: List<CoinRecordItem>): List<MyGoldActionViewItem> {
        val proxy = PatchProxy.proxy(arrayOf(list), this, patchRedirect, false, 10333)
        if (proxy.isSupported) {
            return proxy.result as List<MyGoldActionViewItem>
        }
        return list.map {
            MyGoldActionViewItem(
                it.recordName,
                formatTime(it.recordTs),
                it.coinCount,
                it.opType)
        }
    }

    private fun formatTime(ts: Long): String {
        val proxy = PatchProxy.proxy(arrayOf(ts), this, patchRedirect, false, 10334)
        // recordTs is treated as seconds and multiplied by 1000 because Date takes milliseconds;
        // for example, 1 becomes 1000 ms.
        return (if (proxy.isSupported) proxy.result else format.value.format(Date(ts * 1000))) as String
    }

    private fun loadMore() {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 10335)
        if (proxy.isSupported) {
            return
        }
        launch {
            info { "load more" }
            withContext(Dispatchers.IO) {
                try {
                    // Header and load-more item are excluded from the count: header plus 30
                    // records plus load-more is 32 items, so 30 is passed.
                    val value = repo.fetchGoldDetail(30, items.value!!.size - 2, 2)
                        .map { transform(it) }.await()
                    // LiveData's value must be set on the main thread, so the merged list is
                    // handed back from the IO context.
                    withContext(Dispatchers.Main) { items.value = value }
                } catch (th: Throwable) {
                    // ignore
                }
            }
        }
    }

}
