/*
 * Fetches one banke's lesson list and turns each list set on getMutableData into view items plus a
 * first and last position pair. fetchData queries the repository once and emits that list at once.
 * It then queries again for every lesson whose enter time falls within the next ten minutes, and
 * sends all results out through an opened channel. Loading waits for login. The instance stays in
 * the course tab host's refresh list until onCleared removes it along with the account listener.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.viewmodel.CoroutineChannelViewModel
import com.edu.android.daliketang.mycourse.repository.QaClassListRepository
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.mycourse.api.model.Keshi
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.reactive.openSubscription

/**
 *
 * @Description: 答疑列表的ViewModel
 */

class QaKeshiListViewModel @Inject constructor(
    @Named private val bankeId: String,
    private val repo: QaClassListRepository,
    private val accountDepend: AccountDepend,
    private val myCourseDepend: CourseTabHost
) :
    CoroutineChannelViewModel<List<Keshi>>(),
    AccountDepend.AccountListener,
    CourseTabHost.Refreshable {

    private val keshiListLive: MutableLiveData<List<Keshi>> = MutableLiveData()

    override fun getMutableData(): MutableLiveData<List<Keshi>> = keshiListLive

    /**
     * Reset to (0, 0) at the start of every buildViewItems call and set again at its end.
     */
    private val rangeLive: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    private val rangeData: LiveData<Pair<Int, Int>> = rangeLive
    val range: LiveData<Pair<Int, Int>>
        get() = rangeData

    /**
     * Building also writes rangeLive, and Transformations.map runs only while viewItems has an
     * active observer, so range follows it.
     */
    private val viewItemsData: LiveData<List<ViewItem>> =
        Transformations.map(getMutableData()) {
            buildViewItems(it)
        }

    val viewItems: LiveData<List<ViewItem>> get() = viewItemsData

    private val loggedOutLive = MutableLiveData<Boolean>()
    val loggedOut: LiveData<Boolean> get() = loggedOutLive

    /**
     * Set to "0" in fetchData's mapping before a list is passed on; as a lateinit, reading it
     * earlier throws.
     */
    private lateinit var xiaobanId: String

    init {
        accountDepend.registerAccountListener(this)
        // When logged out nothing loads here; onLogin starts the first load later.
        loggedOutLive.value = !accountDepend.isLogin
        if (accountDepend.isLogin) {
            load()
        }
        myCourseDepend.getTabs().add(this)
    }

    // openSubscription is an error-level deprecation from coroutines 1.5 on; the channel it opens is still what
    // CoroutineChannelViewModel reads.
    @Suppress("DEPRECATION_ERROR")
    @ObsoleteCoroutinesApi
    override suspend fun fetchData() =
        repo.getKeshiList(bankeId)
            .flatMapPublisher { // 开课超过10min就不用等了，小于10min就等到开课时再拉取一次
                // Worked case: a lesson entering in 180 s gives a delay of 180000 ms, so the list
                // is emitted at once and fetched again when that timer fires. Refetched lists are
                // not scanned for further delays.
                val waittimes = collectCountdownDelays(it)
                xiaobanId = "0"
                if (waittimes.isEmpty()) {
                    Flowable.just(it)
                } else {
                    Flowable.merge(
                        waittimes.map { tm ->
                            Flowable.timer(tm, TimeUnit.MILLISECONDS)
                                .flatMap { repo.getKeshiList(bankeId).toFlowable() }
                        }
                    ).startWith(it)
                }
            }
            .openSubscription()


    override fun refresh(force: Boolean) {
        load(true)
    }

    override fun onCleared() {
        super.onCleared()
        myCourseDepend.getTabs().remove(this)
        accountDepend.unRegisterAccountListener(this)
    }

    override fun onLogin() {
        loggedOutLive.value = false
        load()
    }

    override fun onLogout() {
        loggedOutLive.value = true
    }


    private fun collectCountdownDelays(keshiList: List<Keshi>?): List<Long> {
        val waitTimes = mutableListOf<Long>()
        if (keshiList == null) return waitTimes
        if (keshiList.isEmpty()) return waitTimes

        for (keshi in keshiList) {
            // wait time less than 10min wait
            val waitTime = keshi.enterTime * 1000 - System.currentTimeMillis()
            if (1L <= waitTime && 10 * 60 * 1000L >= waitTime) {
                waitTimes.add(waitTime)
            }
        }

        return waitTimes
    }

    /**
     * Each lesson adds a divider (except the first), its lesson item, an operator item when it
     * qualifies, and a blank item. bias counts the non-lesson items so far, turning lesson indexes
     * into list positions.
     */
    private fun buildViewItems(keshiList: List<Keshi>?): List<ViewItem> {
        var start = 0
        var end = 0

        val result = mutableListOf<ViewItem>()

        rangeLive.value = Pair(start, end)

        if (keshiList == null) {
            return result
        }

        val anyLive = keshiList.any { it.keshiState == Keshi.State.LIVE }
        val liveIndex = if (anyLive) {
            var targetIndex = -1
            // Picks the first lesson whose state compares at or below LIVE, which can come before
            // the live one.
            keshiList.forEachIndexed { index, keshi ->
                if (keshi.keshiState != null && targetIndex == -1 && keshi.keshiState <= Keshi.State.LIVE) {
                    targetIndex = index
                }
            }
            targetIndex
        } else -1

        var bias = 0

        for ((index, keshi) in keshiList.withIndex()) {
            val totalIndex = index + 1

            if (liveIndex == index) {
                // Worked case: two lessons without operator items give lesson 0, blank, divider,
                // lesson 1, blank. With liveIndex 1, bias is 1 here and start is 2, the divider
                // above lesson 1.
                start = liveIndex + bias
            }

            if (index != 0) {
                result.add(DividerViewItem(51, 20))
                bias++
            }


            // 课程UI
            result.add(
                KeciKeshiViewItem(
                    index,
                    totalIndex,
                    "${keshi.keshiDate}",
                    keshi,
                    bankeId,
                    false,
                    "${keshi.keciId}",
                    "${xiaobanId}"
                )
            )

            // 作业评测UI
            if ((keshi.keshiState != null && keshi.keshiState >= Keshi.State.FINISHED) || (keshi.homework?.userExamStatus ?: 0) != 0) {
                result.add(
                    KeciKeshiOperatorViewItem(
                        totalIndex,
                        keshi,
                        bankeId,
                        false,
                        "${keshi.keciId}",
                        "${xiaobanId}",
                        keshi.roomId.toString()
                    )
                )
                bias++
            }

            // 空白UI
            result.add(TransparentBlankItem)
            bias++

        }

        start = if (start < 0) 0 else start
        // The list holds size plus bias items, so this is the last position; the two-lesson case
        // gives 1 + 3 = 4, the final blank.
        end = keshiList.size - 1 + bias
        rangeLive.value = Pair(start, end)

        return result
    }
}
