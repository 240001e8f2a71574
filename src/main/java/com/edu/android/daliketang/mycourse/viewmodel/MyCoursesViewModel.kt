/*
 * Builds and publishes the list of view items for the signed-in user's course cards, fetched in
 * pages of 20 from MyCoursesRepository and split into an unfinished section followed by a finished
 * section. loadData does the fetch. It expands each card into header, info, state and footer
 * items, publishes coin count, wrong-book and hasMore values on the main thread, and returns the
 * merged list. A full load replaces the stored sections, while a load started through reload, with
 * refreshing set, appends the next page to them. Login, logout and tab-host refresh callbacks
 * drive further loads, and refresh is throttled through lastLoadTime. Only resetState clears
 * refreshing, so it must be called before another reload or before a full load can take place.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.MyCoursesRepository
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.repository.model.CourseCard
import com.edu.android.daliketang.mycourse.repository.model.MyBankeListRequest
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.settings.SettingsConfig
import com.android.clivia.ViewItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.Pair

/**
  * 我的好课"我的课程"卡片的 ViewModel。
  */
class MyCoursesViewModel @Inject
/**
 * Registers itself as an account listener and as a tab in init; onCleared undoes both
 * registrations.
 */
constructor(private val repo: MyCoursesRepository,
            private val accountDepend: AccountDepend,
            private val myCourseDepend: CourseTabHost) : CoroutineViewModel<Pair<Boolean, List<ViewItem>>>(), AccountDepend.AccountListener, CourseTabHost.Refreshable {

    // The first value is true when the list replaces the earlier list and false for an appended
    // page or the empty list pushed on logout; the second value holds the rows.
    override val liveData = MutableLiveData<Pair<Boolean, List<ViewItem>>>()

    // True only for a logged-in user with zero rows, so the empty list pushed on logout doesn't
    // count as empty.
    val showEmpty = Transformations.map(data) {
        accountDepend.isLogin() && it.second.isEmpty()
    }


    // Written only by full loads, never by appended pages.
    private val userCoinCountData = MutableLiveData<Int>()

    val userCoinCount: LiveData<Int> = userCoinCountData

    private val showWrongBookData = MutableLiveData<Boolean>()
    val showWrongBook: LiveData<Boolean> = showWrongBookData

    // True only when the wrong book is shown and no unfinished card reports a live lesson that is
    // not in progress; see loadData.
    private val needWrongBookGuideData = MutableLiveData<Boolean>()
    val needWrongBookGuide: LiveData<Boolean> = needWrongBookGuideData


    private val notLoggedInData = MutableLiveData<Boolean>()
    val notLoggedIn: LiveData<Boolean>
        get() = notLoggedInData

    private val hasMoreData = MutableLiveData<Boolean>()
    val hasMore: LiveData<Boolean>
        get() = hasMoreData

    // loading is set for the length of loadData, and refreshing marks an appending load; reload
    // checks both before starting.
    private var loading = false
    private var refreshing = false

    // Holds the elapsedRealtime of the last load start or accepted refresh; 0 means never loaded
    // or already cleared, and refresh then does nothing.
    private var lastLoadTime = 0L

    // The sections are kept apart so that an appended page can place new unfinished rows before
    // every finished row.
    private var unfinishedItems = ArrayList<ViewItem>()
    private var finishedItems = ArrayList<ViewItem>()

    private var disposable: Disposable? = null

    // A logged-out user only gets the flag; the tab registration happens in both cases.
    init {
        accountDepend.registerAccountListener(this)
        if (!accountDepend.isLogin()) {
            notLoggedInData.value = true
        } else {
            EventLogger.pageName = "enter"
            EventLogger.pageStartTime = SystemClock.uptimeMillis()
            notLoggedInData.value = false
            load()
        }

        myCourseDepend.getTabs().add(this)
    }

    fun getLoadTime(): Long = lastLoadTime

    override suspend fun loadData(): Pair<Boolean, List<ViewItem>> {
        lastLoadTime = SystemClock.elapsedRealtime()
        loading = true

        val newUnfinishedItems = ArrayList<ViewItem>()
        val newFinishedItems = ArrayList<ViewItem>()

        // 已加载的课程卡片数，作为分页起点
        val unfinishedCount = unfinishedItems.count { it is CourseInfoViewItem || it is CourseInfo2ViewItem }
        val finishedCount = finishedItems.count { it is CourseInfoViewItem || it is CourseInfo2ViewItem }

        // Arguments: offset (0 on a full load), page size 20, and the white-list flag.
        val courses = MyBankeListRequest(
                if (refreshing)
                    unfinishedCount + finishedCount
                else
                    0,
                20,
                isInWhiteList())
                .let {
                    repo.getMyCourses(it)
                }

        // Section labels are added only on full loads, because an appended page continues sections
        // that already have them.
        if (courses.unFinishedCard.isNotEmpty() && !refreshing) {
            newUnfinishedItems.add(0, CourseLabelViewItem(R.string.uncompleted))
        }

        newUnfinishedItems.addAll(transformCourses(courses.unFinishedCard, false))

        if (courses.finishedCard.isNotEmpty() && !refreshing) {
            newFinishedItems.add(0, CourseLabelViewItem(R.string.completed))
        }
        newFinishedItems.addAll(transformCourses(courses.finishedCard, true))

        if (!refreshing) {
            // An activity card of type 2 is inserted at index 0, after the label, so it sits above
            // the "uncompleted" label.
            courses.activityCard?.let {
                if (it.cardType == 2) {
                    val headerViewItem = RepurchaseHeaderViewItem(it.activityCard.activityUrl, it.activityCard.activitySchema)
                    newUnfinishedItems.add(0, headerViewItem)
                }
            }

            var needWrongBookGuide = false
            if (courses.showWrongBook) {
                // all() on an empty list is true, so with no unfinished cards the guide is
                // requested; a card with null recentLiveInfo makes it false.
                needWrongBookGuide = courses.unFinishedCard.all {
                    it.bankeCard.recentLiveInfo?.isLiving == false
                }
            }

            // LiveData.value must be set on the main thread, and loadData may run elsewhere.
            withContext(Dispatchers.Main) {
                userCoinCountData.value = courses.userCoinCount

                showWrongBookData.value = courses.showWrongBook
                needWrongBookGuideData.value = needWrongBookGuide
            }
        }

        val items = ArrayList<ViewItem>()
        if (!refreshing) {
            items.addAll(newUnfinishedItems)
            items.addAll(newFinishedItems)

            unfinishedItems = newUnfinishedItems
            finishedItems = newFinishedItems
        } else {
            // New rows join their own section; e.g. stored [U1, U2, F1] plus page [U3] gives [U1,
            // U2, U3, F1].
            unfinishedItems.addAll(newUnfinishedItems)
            finishedItems.addAll(newFinishedItems)

            items.addAll(unfinishedItems)
            items.addAll(finishedItems)
        }

        withContext(Dispatchers.Main) {
            hasMoreData.value = courses.hasMore
        }
        // NoMoreViewItem goes only into the returned list, never into the stored sections, so it
        // isn't counted as a card or repeated on the next append; an empty result gets none.
        if (items.size > 0 && !courses.hasMore) {
            items.add(NoMoreViewItem)
        }
        // Reached only when nothing above throws; if the repository call fails, loading stays true
        // until resetState.
        loading = false
        return Pair(!refreshing, items)
    }

    fun reload() {
        // Both flags are checked so a reload can't overlap one in progress. refreshing must be set
        // before load so loadData appends instead of replacing.
        if (!loading && !refreshing) {
            refreshing = true
            load(true)
        }
    }

    // Only this method clears refreshing; loadData leaves it as it found it.
    fun resetState() {
        loading = false
        refreshing = false
    }

    // taskStyle 1 selects the course layout and any other value the task layout; rows are
    // flattened in card order.
    private fun transformCourses(cards: List<CourseCard>, completed: Boolean): List<ViewItem> {
        return cards.asSequence().flatMap {
            if (it.bankeCard.taskStyle == 1) {
                buildCourseItems(it, completed).asSequence()
            } else {
                buildTaskItems(it, completed).asSequence()
            }
        }.toList()
    }

    /** 构建任务卡片样式的 ViewItemList  */
    private fun buildTaskItems(card: CourseCard, finished: Boolean): List<ViewItem> {
        val bankeCard = card.bankeCard
        // Stored on the card itself so that every item built below receives the same status
        // string.
        bankeCard.bankeStatusForTea = bankeStatusForTea(bankeCard, finished)

        val items = ArrayList<ViewItem>()
        items.add(CardHeaderViewItem(18))
        items.add(CourseInfoViewItem(bankeCard))

        when {
            // A finished card with userBankeStatus above 1 shows only the withdraw row, whatever
            // its live state.
            finished && bankeCard.userBankeStatus > 1 -> { // 表明已退课
                items.add(BlankViewItem(8, bankeCard.bankeId, bankeCard.taskCount, bankeCard.bankeStatusForTea))
                items.add(CourseWithdrawViewItem(bankeCard.bankeId, bankeCard.bankeStatusForTea))
            }
            bankeCard.bankeType != 7 -> {
                if (bankeCard.recentLiveInfo != null && bankeCard.recentLiveInfo.isLiving) {
                    val extraLog = JSONObject()
                            .put("room_id", bankeCard.recentLiveInfo.liveRoomId)
                            .put("enter_from", "banke_tab")
                            .put("scene", "live")
                    EventLogger.logShowClassroomEntrance(0, SystemClock.uptimeMillis(), extraLog)
                    items.add(CourseLivingViewItem(bankeCard))
                } else if ((bankeCard.recentLiveInfo == null || !bankeCard.recentLiveInfo.isLiving)
                        && bankeCard.recentLiveInfo != null) {
                    if (bankeCard.bankeType != 6 && !bankeCard.recentLiveInfo.isLiving) {
                        // The spacer of 12 is added only for unfinished cards that still have
                        // tasks.
                        if (bankeCard.taskCount > 0 && !finished) {
                            items.add(BlankViewItem(12, bankeCard.bankeId, bankeCard.taskCount, bankeCard.bankeStatusForTea))
                        }
                        items.add(CourseNextViewItem(bankeCard.bankeId, bankeCard.bankeStatusForTea, bankeCard.taskCount, bankeCard.recentLiveInfo))
                    }
                }
            }
            else -> if (bankeCard.recentLiveInfo != null && bankeCard.recentLiveInfo.status != null
                    && bankeCard.recentLiveInfo.status!! >= BankeCard.LiveStatus.LIVE) {
                items.add(CourseLivingViewItem(bankeCard))
            } else if (bankeCard.recentLiveInfo != null && bankeCard.recentLiveInfo.status == BankeCard.LiveStatus.NORMAL) {
                if (bankeCard.taskCount > 0 && !finished) {
                    items.add(BlankViewItem(12, bankeCard.bankeId, bankeCard.taskCount, bankeCard.bankeStatusForTea))
                }
                items.add(CourseNextViewItem(bankeCard.bankeId, bankeCard.bankeStatusForTea, bankeCard.taskCount, bankeCard.recentLiveInfo))
            }
        }
        items.add(CardFooterViewItem(32))

        return items
    }

    /** 构建课程卡片样式的 ViewItemList  */
    private fun buildCourseItems(card: CourseCard, finished: Boolean): List<ViewItem> {
        val bankeCard = card.bankeCard
        bankeCard.bankeStatusForTea = bankeStatusForTea(bankeCard, finished)

        val items = ArrayList<ViewItem>()
        items.add(CardHeaderViewItem(18))
        items.add(CourseInfo2ViewItem(bankeCard))

        // Unlike the task layout, a userBankeStatus above 1 shows the withdraw row for unfinished
        // cards too.
        if (bankeCard.userBankeStatus > 1) {
            items.add(CourseWithdrawViewItem(bankeCard.bankeId, bankeCard.bankeStatusForTea))
        } else {
            // Cards that are not type 7, or are finished, use isLiving; unfinished type 7 cards
            // use status at or above LIVE.
            if (bankeCard.bankeType != 7 || finished) {
                if (bankeCard.recentLiveInfo != null && bankeCard.recentLiveInfo.isLiving) {
                    val extraLog = JSONObject()
                            .put("room_id", bankeCard.recentLiveInfo.liveRoomId)
                            .put("enter_from", "banke_tab")
                            .put("scene", "live")
                    EventLogger.logShowClassroomEntrance(0, SystemClock.uptimeMillis(), extraLog)
                    items.add(CourseLivingViewItem(bankeCard))
                }
            } else if (bankeCard.recentLiveInfo != null && bankeCard.recentLiveInfo.status != null
                    && bankeCard.recentLiveInfo.status!! >= BankeCard.LiveStatus.LIVE) {
                items.add(CourseLivingViewItem(bankeCard))
            }
        }

        if (bankeCard.recentLiveInfo != null && !bankeCard.recentLiveInfo.isLiving) {
            // The next-lesson row appears only for an unfinished type 7 card in NORMAL status that
            // has tasks and non-empty liveTextShow.
            if (bankeCard.bankeType == 7 && bankeCard.recentLiveInfo.status == BankeCard.LiveStatus.NORMAL
                    && bankeCard.taskCount > 0 && !finished && bankeCard.recentLiveInfo.liveTextShow.length > 0) {
                items.add(BlankViewItem(6, bankeCard.bankeId, bankeCard.taskCount, bankeCard.bankeStatusForTea))
                items.add(CourseNextViewItem(bankeCard.bankeId, bankeCard.bankeStatusForTea, bankeCard.taskCount, bankeCard.recentLiveInfo))
            }
        }

        items.add(CardFooterViewItem(32))

        return items
    }

    // Stored sections aren't cleared here; a full load replaces them once refreshing is false.
    override fun onLogin() {
        notLoggedInData.value = false
        EventLogger.pageName = "enter"
        EventLogger.pageStartTime = SystemClock.uptimeMillis()
        load()
    }

    // Pushes an empty replacing list; unfinishedItems and finishedItems keep their rows.
    override fun onLogout() {
        notLoggedInData.value = true
        liveData.value = Pair(false, emptyList())
    }

    // Does nothing if never loaded, if less than 1000 ms have passed, or unless the user is known
    // to be logged in (null counts as not). E.g. last load at 5000 ms and a call at 5600 ms gives
    // 600 < 1000, so it is ignored.
    override fun refresh(showToast: Boolean) {
        if (lastLoadTime == 0L) {
            return
        }
        if (SystemClock.elapsedRealtime() - lastLoadTime < 1000L) {
            return
        }
        if (notLoggedInData.value == false) {
            // The time is stamped before any delay, so repeated calls during the random wait are
            // throttled too.
            lastLoadTime = SystemClock.elapsedRealtime()
            if (showToast) {
                val max = SettingsConfig.getConcurrentRandomMaxInterval()
                // The delay is uniform in [0, max) ms. For example, max 2000 waits up to 1999 ms.
                // A pending earlier timer is disposed first, so onCleared cancels the only one.
                disposable?.dispose()
                disposable = Single.timer((Math.random() * max).toLong(), TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { aLong ->
                            EventLogger.pageName = "silent"
                            EventLogger.pageStartTime = SystemClock.uptimeMillis()
                            load(true)
                        }
            } else {
                EventLogger.pageName = "silent"
                EventLogger.pageStartTime = SystemClock.uptimeMillis()
                load(true)
            }
        }
    }

    // Resetting lastLoadTime to 0 makes any later refresh call a no-op.
    override fun onCleared() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        lastLoadTime = 0
        accountDepend.unRegisterAccountListener(this)
        myCourseDepend.getTabs().remove(this)
    }

    // finished takes priority over live; a live card with liveKeshiType 3 gives "exam", for
    // example, and a card that isn't live gives "learning".
    private fun bankeStatusForTea(card: BankeCard, finished: Boolean): String {
        if (finished)
            return "finished"
        else if (card.recentLiveInfo != null && card.recentLiveInfo.isLiving) {
            if (card.recentLiveInfo.liveKeshiType == 3)
                return "exam"
            else
                return "live"
        } else
            return "learning"
    }

    // The setting is read again on every call, and each id's decimal string is compared with the
    // current user id; an empty list, or a null user id, returns false.
    fun isInWhiteList(): Boolean {
        var whiteList = ArrayList<Long>()
        val whiteArray = SettingsConfig.getLoadMoreWhiteList()
        for (i in 0 until whiteArray.length()) {
            whiteList?.add(whiteArray.getLong(i))
        }
        for (whiteId in whiteList) {
            val userId = ModuleManager.getModule(AccountDepend::class.java).getUserId()
            if (TextUtils.equals(whiteId.toString(), userId)) {
                return true
            }
        }
        return false
    }
}
