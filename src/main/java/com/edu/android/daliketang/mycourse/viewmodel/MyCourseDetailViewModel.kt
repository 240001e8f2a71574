/*
 * Builds the row list for one course detail screen from MyBankeDetail and keeps it fresh around
 * lesson start times. fetchData loads the detail, then schedules one more load for each lesson
 * about to start, and merges all of them into a single channel for CoroutineChannelViewModel.
 * itemsLiveData maps each detail held in detailLiveData to rows: the grouped timeline builder runs
 * when taskStyle is 1 and the flat builder otherwise. Each builder also publishes a highlight
 * range of row indices. The instance registers as account listener and tab when it is created and
 * unregisters both in onCleared. Most methods first hand their arguments to PatchProxy and return
 * its result when that result is supported.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.viewmodel.CoroutineChannelViewModel
import com.edu.android.daliketang.mycourse.repository.MyBankeRepository
import com.edu.android.daliketang.mycourse.repository.model.MyBankeDetail
import com.edu.android.daliketang.mycourse.repository.model.Timeline
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.mycourse.api.model.Keshi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.reactive.openSubscription
import org.reactivestreams.Publisher

class MyCourseDetailViewModel @Inject constructor(
  @Named private val bankeId: String, private val repository: MyBankeRepository,
  private val accountDepend: AccountDepend, private val myCourseDepend: CourseTabHost
): CoroutineChannelViewModel<MyBankeDetail>(), AccountDepend.AccountListener, CourseTabHost.Refreshable {

  companion object {
    /**
     * Passed to every PatchProxy.proxy call in this class; it decides whether a method runs its
     * own body or returns the proxied result.
     */
    @JvmField var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Set inside fetchData before the detail is emitted downstream, so both builders can read it; an
   * empty string is stored when the detail has none.
   */
  private lateinit var xiaobanId: String
  private val detailLiveData = MutableLiveData<MyBankeDetail>()
  private val loadingState = MutableLiveData<Boolean>()
  private val highlightRange = MutableLiveData<Pair<Int, Int>>()
  private val highlightRangeLiveData: LiveData<Pair<Int, Int>> = highlightRange
  /**
   * Posts true on loadingState for the grouped layout and false for the flat one, so observers can
   * tell which layout the rows use.
   */
  private val itemsLiveData: LiveData<List<ViewItem>> = Transformations.map(getMutableData()) {
    val result = PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 13047)
    if (result.isSupported) {
      result.result as List<ViewItem>
    } else {
      if (it.taskStyle == 1) {
        loadingState.postValue(true)
        buildGroupedItems(it)
      } else {
        loadingState.postValue(false)
        buildSimpleItems(it)
      }
    }
  }
  private val loginHintState = MutableLiveData<Boolean>()

  override fun getMutableData() = detailLiveData
  fun getLoadingState() = loadingState
  fun getHighlightRange() = highlightRangeLiveData
  fun getItems() = itemsLiveData
  fun getLoginHint(): LiveData<Boolean> = loginHintState

  /**
   * Loading starts here only when the user is logged in; otherwise the login hint is shown and
   * onLogin triggers the first load.
   */
  init {
    accountDepend.registerAccountListener(this)
    loginHintState.value = !accountDepend.isLogin()
    if (accountDepend.isLogin()) {
      EventLogger.tabName = "enter"
      EventLogger.tabStartTime = SystemClock.uptimeMillis()
      load()
    }
    myCourseDepend.getTabs().add(this)
  }

  // openSubscription is an error-level deprecation from coroutines 1.5 on; the channel it opens is still what
  // CoroutineChannelViewModel reads.
  @Suppress("DEPRECATION_ERROR")
  @ObsoleteCoroutinesApi
  override suspend fun fetchData(): ReceiveChannel<MyBankeDetail> {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13033)
    if (result.isSupported) {
      return result.result as ReceiveChannel<MyBankeDetail>
    }
    // The first detail fixes xiaobanId and the countdown delays; later timer-driven details only
    // pass through the channel and do not reschedule timers.
    return repository.getMyBankeDetail(bankeId).flatMapPublisher {
      val dispatchResult = PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 13045)
      if (dispatchResult.isSupported) {
        dispatchResult.result as Publisher<out MyBankeDetail>
      } else {
        val delays = buildCountdownDelays(it)
        xiaobanId = it.xiaobanId?: ""
        // Each pending delay is paired with a fresh getMyBankeDetail request for the same
        // bankeId. With no delays, only this detail is emitted.
        if (delays.isNotEmpty()) {
          // startWith puts the current detail first, and each timer then emits one fresh detail,
          // so three near lessons give four emissions in total.
          Flowable.merge(delays.map { Flowable
            .timer(it, TimeUnit.MILLISECONDS)
            .flatMap { repository.getMyBankeDetail(bankeId).toFlowable() }
          }).startWith(it)
        } else Flowable.just(it)
      }
    }.openSubscription()
  }

  /**
   * 距离上课时间在10分钟以内的课次,返回到上课时间的延时(毫秒),用于到时刷新上课状态
   */
  private fun buildCountdownDelays(it: MyBankeDetail): List<Long> {
    val result = PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 13034)
    return if (result.isSupported) {
      result.result as List<Long>
    } else {
      val ret = mutableListOf<Long>()
      if (it.unfinishedKecis.isEmpty()) {
        ret
      } else {
        it.unfinishedKecis.forEach { keci ->
          if (keci.keshiList.isNotEmpty()) {
            // enterTime is multiplied by 1000, so it is in seconds; for example enterTime
            // 1_000_000_300 with a clock of 1_000_000_000_000 ms gives a delay of 300_000 ms,
            // which is kept.
            val delay = (keci.keshiList[0].enterTime * 1000) - System.currentTimeMillis()
            // Zero or negative delays (already started) and anything over 600000 ms are dropped;
            // only the first keshi of each keci is checked.
            if (1L <= delay && delay <= 600000L) {
              ret.add(delay)
            }
          }
        }
        ret
      }
    }
  }

  private fun buildSimpleItems(myBankeDetail: MyBankeDetail): List<ViewItem> {
    val result = PatchProxy.proxy(arrayOf<Any?>(myBankeDetail), this, patchRedirect, false, 13035)
    if (result.isSupported) {
      return result.result as List<ViewItem>
    }
    val itemList = myBankeDetail.bankeDetailItemList
    // Reset on every build; a real range is written below only when itemsLiveData has no rows yet,
    // so later refreshes leave the highlight at (0,0).
    highlightRange.value = Pair(0, 0)
    val items = mutableListOf<ViewItem>()
    var offset = 0
    // offset counts header rows placed before itemList rows so that itemList indices can be turned
    // into row indices.
    myBankeDetail.bankeReport?.schema?.run {
      items.add(BankeReportCardItem(this))
      offset++
    }
    myBankeDetail.beforeClassWork?.run {
      items.add(BeforeClassWorkViewItem(bankeId, this))
      offset++
    }
    if (!itemList.isNullOrEmpty()) {
      val liveItem = itemList.firstOrNull {
        it.itemType == 1
            && it.keciInfo.keshiLiveInfo?.keshiStatus == Keshi.State.LIVE
      }
      val isNoLive = liveItem == null
      var currentIndex = -1
      var nearestIndex = -1
      if (isNoLive) {
        // currentIndex marks the first keci that has live info; that row is flagged as current.
        currentIndex = itemList.indexOfFirst { it.itemType == 1 && it.keciInfo.keshiLiveInfo != null }
        // A period exam with processStatus 2 wins as scroll target; only when none exists does the
        // earlier of the first keci with live info and the first waiting exam apply.
        nearestIndex = itemList.indexOfFirst { it.itemType == 2 && it.periodExamInfo.processStatus == 2 }
        if (nearestIndex == -1) {
          nearestIndex = itemList.indexOfFirst { it.itemType == 1 && it.keciInfo.keshiLiveInfo != null }
          val nearestWaitingIndex = itemList.indexOfFirst { it.itemType == 2 && it.periodExamInfo != null && it.periodExamInfo.processStatus == 1 }
          if (nearestWaitingIndex != -1) {
            nearestIndex = min(nearestWaitingIndex, nearestIndex)
          }
        }
      }
      // The last row gets 12 as its trailing argument and every other row gets 0.
      itemList.forEachIndexed { index, itemData ->
        when (itemData.itemType) {
          2 -> items.add(PeriodExamViewItem(itemData.periodExamInfo, bankeId, xiaobanId, if (index == itemList.size - 1) 12 else 0))
          else -> items.add(KeciKeshiViewItemNew(index, itemData.keciInfo, myBankeDetail.isSuyangBanji, bankeId, xiaobanId, index == currentIndex, if (index == itemList.size - 1) 12 else 0, myBankeDetail.window))
        }
      }
      val list = itemsLiveData.value
      if (list.isNullOrEmpty()) {
        if (isNoLive) {
          // With a report card and a before-class card, offset is 2, so nearestIndex 1 over five
          // items gives the range (3, 6); a missing target starts at 0.
          val nearestStartIndex = if (nearestIndex < 0) 0 else nearestIndex + offset
          val nearestStopIndex = itemList.size - 1 + offset
          highlightRange.value = Pair(nearestStartIndex, nearestStopIndex)
        } else {
          val start = itemList.indexOfFirst { it.itemType == 1 && it.keciInfo.keshiLiveInfo?.keshiStatus == Keshi.State.LIVE }
          // In the live case start is at least 0, because liveItem was found by the same
          // predicate.
          highlightRange.value = Pair(start + offset, itemList.size - 1 + offset)
        }
      }
    } else {
      items.add(EmptyViewItem)
    }
    return items
  }

  private fun buildGroupedItems(myBankeDetail: MyBankeDetail): List<ViewItem> {
    val result = PatchProxy.proxy(arrayOf<Any?>(myBankeDetail), this, patchRedirect, false, 13036)
    if (result.isSupported) {
      return result.result as List<ViewItem>
    }
    val itemList = myBankeDetail.bankeDetailItemList
    highlightRange.value = Pair(0, 0)
    val items = mutableListOf<ViewItem>()
    if (itemList.isNullOrEmpty()) {
      items.add(EmptyViewItem)
      return items
    }
    var offset = 0
    // Ends as the largest groupIndex; rows in that last group pass false as their final group
    // flag, and all others pass true.
    var groupCount = Int.MIN_VALUE
    itemList.forEach {
      groupCount = max(groupCount, when (it.itemType) {
        2 -> it.periodExamInfo.timeLine.groupIndex
        3 -> it.periodReportInfo.timeline.groupIndex
        else -> it.keciInfo.timeLine.groupIndex
      })
    }
    // labels at or after the scroll target
    var labelCount = 0
    myBankeDetail.bankeReport?.schema?.run {
      items.add(TimelineLabelViewItem(bankeId, "结课报告", false, groupCount > Int.MIN_VALUE, 3))
      items.add(CardBankeReportTimelineViewItem(this))
      offset += 2
    }

    var reportFinished = true
    myBankeDetail.beforeClassWork?.run {
      // A before-class task of type 16 marks the report as unfinished, which for studyBankeType 7
      // suppresses the scroll target.
      reportFinished =  !taskList.any { it.taskType == 16  }
      items.add(TimelineLabelViewItem(bankeId, "课前", offset != 0, groupCount > Int.MIN_VALUE, 3))
      items.add(BeforeClassWorkTimelineViewItem(bankeId, this))
      offset += 2
    }

    val liveIndex = itemList.indexOfFirst {
      it.itemType == 1 && it.keciInfo.keshiLiveInfo?.keshiStatus == Keshi.State.LIVE
    }
    var currentIndex = -1
    var nearestIndex = -1
    // items before this index shift the highlight start by their labels
    var scrollIndex = -1
    // When this is false, scrollIndex stays -1, every date label counts into labelCount, and the
    // highlight later starts at offset.
    if (myBankeDetail.studyBankeType == 7 && reportFinished || myBankeDetail.studyBankeType != 7) {
      if (liveIndex == -1) {
        currentIndex = itemList.indexOfFirst { it.itemType == 1 && it.keciInfo.keshiLiveInfo != null && it.keciInfo.studyKeciType == 0 }
        nearestIndex = itemList.indexOfFirst { it.itemType == 2 && it.periodExamInfo.processStatus <= 2 }
        if (nearestIndex == -1) {
          nearestIndex = itemList.indexOfFirst { it.itemType == 1 && it.keciInfo.keshiLiveInfo != null }
          val nearestBankeReportIndex = itemList.indexOfFirst { it.itemType == 3 && it.periodReportInfo?.status == 5 && it.periodReportInfo?.isWatch != true }
          if (nearestBankeReportIndex != -1) {
            nearestIndex = min(nearestBankeReportIndex, nearestIndex)
          }
        }
        scrollIndex = nearestIndex
      } else {
        scrollIndex = liveIndex
      }
    }
    var lastGroupIndex = -1
    itemList.forEachIndexed { index, itemData ->
      val timeLine: Timeline = when (itemData.itemType) {
        2 -> itemData.periodExamInfo.timeLine
        3 -> itemData.periodReportInfo.timeline
        else -> itemData.keciInfo.timeLine
      }
      // A label is emitted whenever groupIndex changes from the previous item, so items in the
      // same group must be adjacent to share one label.
      if (lastGroupIndex != timeLine.groupIndex) {
        lastGroupIndex = timeLine.groupIndex
        // Items of type 3 always pass todayStatus 2; the other types read it from their own info.
        val todayStatus = when (itemData.itemType) {
          2 -> {
            itemData.periodExamInfo.periodTodayStatus
          }
          3 -> {
            2
          }
          else -> {
            itemData.keciInfo.keciTodayStatus
          }
        }
        items.add(TimelineLabelViewItem(bankeId, timeLine.labelDate, items.size != 0, false, todayStatus))
        // For example, with five items, scrollIndex 2 and labels before items 0 and 3, offset
        // becomes 1 and labelCount becomes 1, giving the range (3, 6): item 2 through item 4.
        if (index < scrollIndex) {
          offset++
        } else {
          labelCount++
        }
      }
      when (itemData.itemType) {
        2 -> {
          items.add(PeriodExamTimeLineViewItem(itemData.periodExamInfo, bankeId, xiaobanId, if (index == itemList.size - 1) 12 else 0, groupCount != timeLine.groupIndex))
        }
        3 -> {
          items.add(PeriodReportTimeLineViewItem(itemData.periodReportInfo, bankeId, xiaobanId, if (index == itemList.size - 1) 12 else 0, groupCount != timeLine.groupIndex))
        }
        else -> {
          items.add(KeciKeshiViewItemNewTimeline(index, itemData.keciInfo, bankeId, xiaobanId, index == currentIndex, if (index == itemList.size - 1) 12 else 0, groupCount != timeLine.groupIndex, reportFinished))
        }
      }
    }
    val list = itemsLiveData.value
    if (list.isNullOrEmpty()) {
      if (myBankeDetail.studyBankeType == 7 && reportFinished || myBankeDetail.studyBankeType != 7) {
        if (liveIndex == -1) {
          // Start adds only the labels above the target, while stop adds every label, because all
          // rows past the target shift by both.
          val nearestStartIndex = if (nearestIndex < 0) 0 else nearestIndex + offset
          val nearestStopIndex = itemList.size - 1 + offset + labelCount
          highlightRange.value = Pair(nearestStartIndex, nearestStopIndex)
        } else {
          highlightRange.value = Pair(liveIndex + offset, itemList.size - 1 + offset + labelCount)
        }
      } else {
        // Reached for studyBankeType 7 with an unfinished report; the range starts at the first
        // row after the header cards.
        highlightRange.value = Pair(offset, itemList.size - 1 + offset + labelCount)
      }

    }
    return items
  }

  override fun refresh(silent: Boolean) {
    // The Boolean is passed to the proxy as the byte 1 or 0.
    if (PatchProxy.proxy(arrayOf<Any?>((if (silent) 1 else 0).toByte()), this, patchRedirect, false, 13037).isSupported) {
      return
    }
    EventLogger.tabName = "silent"
    EventLogger.tabStartTime = SystemClock.uptimeMillis()
    // Passes true to load, unlike init and onLogin, which call load() with no argument.
    load(true)
  }

  override fun onLogin() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13038).isSupported) {
      return
    }
    // Logout only shows the hint, while login both hides it and reloads.
    loginHintState.value = false
    EventLogger.tabName = "enter"
    EventLogger.tabStartTime = SystemClock.uptimeMillis()
    load()
  }

  override fun onLogout() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13039).isSupported) {
      return
    }
    loginHintState.value = true
  }

  override fun onCleared() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13040).isSupported) {
      return
    }
    super.onCleared()
    // Undoes the tab registration and listener registration made in init, so the view model is no
    // longer called after it is cleared.
    myCourseDepend.getTabs().remove(this)
    accountDepend.unRegisterAccountListener(this)
  }
}
