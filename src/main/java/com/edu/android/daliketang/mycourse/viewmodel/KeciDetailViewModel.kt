/*
 * Loads one keci's detail from KeciDetailRepository and keeps it current for a screen that shows
 * its study tasks and comment state. fetchData chains the detail request, an optional
 * comment-record request and a flow that re-fetches when a keshi opens within ten minutes, then
 * hands that stream to CoroutineChannelViewModel as a channel. keciDetail, commentInfo and items
 * are all mapped from detailData, the LiveData that getMutableData returns. Building items resets
 * the refresh counter and may start playback preloads. Loading starts at construction only when
 * logged in, otherwise on onLogin; the tab host can also trigger it through refresh. Both listener
 * registrations are undone in onCleared.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import android.os.SystemClock
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.android.base.comment.provider.CommentApiService
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.viewmodel.CoroutineChannelViewModel
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.preload.PlaybackPreloader
import com.edu.android.daliketang.mycourse.repository.KeciDetailRepository
import com.edu.android.daliketang.mycourse.repository.model.KeciDetailResponse
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.mycourse.api.model.StudyTaskType
import com.edu.android.network.BaseResponse
import com.edu.android.settings.SettingsConfig
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.reactive.openSubscription

class KeciDetailViewModel @Inject constructor(
    @Named private val bankeId : String,
    @Named private val keciId : String,
    @Named private val periodExamId : String,
    private val repo: KeciDetailRepository,
    private val accountDepend: AccountDepend,
    private val myCourseDepend: CourseTabHost
) : CoroutineChannelViewModel<KeciDetailResponse>(),
    AccountDepend.AccountListener,CourseTabHost.Refreshable {

    /**
     * Only the first onRefresh value is ever posted, because countPosted is never reset; later
     * calls just keep raising count.
     */
    private val countData = MutableLiveData<Int>()
    val countLiveData : LiveData<Int> = countData
    /**
     * Set back to 0 whenever buildItems runs, so it counts refreshes since the latest list build.
     */
    private var count = 0
    private var countPosted = false

    private val detailData = MutableLiveData<KeciDetailResponse>()
    val keciDetail = Transformations.map(getMutableData(), KeciExtractor)
    private val loginState = MutableLiveData<Boolean>()
    val commentInfo = Transformations.map(getMutableData(), CommentInfoExtractor)
    /**
     * buildItems has side effects (counter reset, preloads), so they repeat for every new detail
     * value this mapping receives.
     */
    val items: LiveData<List<ViewItem>> = Transformations.map(getMutableData()) {
        buildItems(it)
    }

    init {
        accountDepend.registerAccountListener(this)
        // Inverted flag: true means logged out.
        loginState.value = !accountDepend.isLogin
        if (accountDepend.isLogin) {
            EventLogger.examName = "enter"
            EventLogger.examStartTime = SystemClock.uptimeMillis()

            // A logged-out user gets no request here; onLogin starts the first load later.
            load()
        }
        // Lets the tab host call refresh on this model until onCleared removes it.
        myCourseDepend.getTabs().add(this)
    }

    /**
     * Holds the pending jittered silent refresh so a newer request or onCleared can cancel it.
     */
    private var refreshDisposable: Disposable? = null

    override fun getMutableData() = detailData

    // openSubscription is an error-level deprecation from coroutines 1.5 on; the channel it opens is still what
    // CoroutineChannelViewModel reads.
    @Suppress("DEPRECATION_ERROR")
    @ObsoleteCoroutinesApi
    override suspend fun fetchData(): ReceiveChannel<KeciDetailResponse> {
        return repo.getKeciDetail(bankeId,keciId,periodExamId)
            .flatMap {
                fetchCommentInfo(it)
            }
            .flatMapPublisher {
                buildRefreshFlow(it)
            }
            .openSubscription()
    }

    private fun buildRefreshFlow(detailResponse: KeciDetailResponse): Flowable<KeciDetailResponse> {
        // Example: a keshi opening in 300 s gives one 300000 ms timer; when it fires the detail is
        // fetched again and emitted. These timed re-fetches are not passed through
        // fetchCommentInfo.
        val delays = computeDelays(detailResponse.keciDetail.keci.keshiList)
        return if (delays.isNotEmpty()) {
            val flows = delays.map {
                Flowable.timer(it, TimeUnit.MILLISECONDS).flatMap {
                    repo.getKeciDetail(bankeId, keciId,periodExamId).toFlowable()
                }
            }
            // The cached response is emitted first so the page renders at once. merge subscribes
            // to all timers at once, so every delay is counted from now.
            Flowable.merge(flows).startWith(detailResponse)
        } else {
            // No keshi opens within the window, so the stream emits once and completes.
            Flowable.just(detailResponse)
        }
    }

    // Milliseconds until each keshi can be entered, kept only when within the next ten minutes
    private fun computeDelays(keshiList: List<Keshi>?): List<Long> {
        val list = mutableListOf<Long>()
        // A null or empty list yields no delays, leaving a single emission.
        if (keshiList.isNullOrEmpty()) return list

        for (keshi in keshiList) {
            // enterTime is in seconds, hence the * 1000. Example: an enterTime 120 s from now
            // gives 120000 and is kept. A past time gives a delay below 1, and anything beyond
            // 600000 ms (ten minutes) is dropped.
            val delay = keshi.enterTime * 1000 - System.currentTimeMillis()
            if (delay < 1 || delay > 600000) {
                continue
            }
            list.add(delay)
        }
        return list
    }

    private fun fetchCommentInfo(detail: KeciDetailResponse): Single<KeciDetailResponse> {
        // When comments are disabled the detail passes through without a second request. Otherwise
        // the comment record is stored on the same response object in place.
        return if (detail.keciDetail.userCommentInfo.isEnableComment) {
            val service = ApiServiceHolder.getInstance().getService(CommentApiService::class.java)
            service.getCommentRecord(detail.keciDetail.userCommentInfo.targetKeshiId, 1)
                    .map { detail.apply { commentInfoResponse = it } }
        } else {
            Single.just(detail)
        }
    }

    private fun buildItems(data: KeciDetailResponse): List<ViewItem> {

        val list = mutableListOf<ViewItem>()
        // The label and the footer are always added, so the list has at least these two items even
        // when there are no tasks.
        list.add(KeciTaskLabelViewItem(R.string.label_study_task))
        var useOldExam = false
        count = 0
        data.keciDetail.studyTasks.forEach {
            // Matching tasks use keciId, while type 13 below uses periodExamId in the same
            // argument slot. Both share refreshListener so item clicks and refreshes come back to
            // this model.
            if ((it.studyTaskType in StudyTaskType.studyTasks)){
                list.add(
                    KeciTaskViewItem(it,
                        bankeId,
                        keciId,
                        refreshListener,
                        data.keciDetail.keci.studyKeciType,
                        data.keciDetail.hasBookedRecord
                    )
                )
            }
            if ((it.studyTaskType == 13)) {
                list.add(KeciTaskViewItem(it,
                    bankeId,
                    periodExamId,
                    refreshListener,
                    data.keciDetail.keci.studyKeciType,
                    data.keciDetail.hasBookedRecord
                ))

                useOldExam = true
            }
            // Playback lesson tasks get their resources preloaded. lessonId is passed only for
            // keshiType 4, but preloadResource reads only roomId.
            if (it.studyTaskType == 1 && it.lessonTask.keshiState == Keshi.State.PLAYBACK) {
                preloadResource(it.lessonTask.keshiId,
                    it.lessonTask.keciId,
                    it.lessonTask.bankeId,
                    if (it.lessonTask.keshiType == 4) it.lessonTask.lessonId else "",
                    it.lessonTask.roomId.toString())
            }
        }
        list.add(TaskFooterViewItem)

        return list
    }

    private fun reportProgress(keshiId: String,keshiState: Int) {
        // On success RefreshConsumer shows the course host; failures are only printed by
        // ErrorLogger.
        repo.taskClicked(bankeId,keshiId,keshiState)
            .ioToMainSingle()
            .subscribe(RefreshConsumer, ErrorLogger)
    }

    private val refreshListener = object : RefreshListener {

        override fun onItemChanged(keshiId: String, keshiState: Int) {
            // A changed item is reported to the server rather than reloaded here.
            reportProgress(keshiId,keshiState)
        }

        override fun onRefresh() {
            count += 1
            if (!countPosted){
                countData.postValue(count)
                countPosted = true
            }
        }
    }

    interface RefreshListener {

        fun onRefresh()

        fun onItemChanged(keshiId: String, keshiState: Int)
    }

    /**
     * Ignores the response body; any success just shows the course host.
     */
    object RefreshConsumer : Consumer<BaseResponse> {
        override fun accept(t: BaseResponse?) {
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().show()
        }

    }

    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun refresh(silent: Boolean) {
        if (silent) {
            // Cancelling first keeps at most one silent refresh pending.
            refreshDisposable?.dispose()
            // Random delay in [0, max) ms spreads silent refreshes across clients. Example: a max
            // of 2000 with random 0.4 waits 800 ms.
            refreshDisposable = Single.timer(Math.random().times(SettingsConfig.getConcurrentRandomMaxInterval()).toLong(),TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        EventLogger.examName = "silent"
                        EventLogger.examStartTime = SystemClock.uptimeMillis()
                        load(true)
                    })
        } else {
            // A non-silent refresh still tags the event as "silent" and loads immediately.
            EventLogger.examName = "silent"
            EventLogger.examStartTime = SystemClock.uptimeMillis()
            load(true)
        }
    }

    // 1 while the last lesson task has not ended yet, 3 otherwise
    fun getLearnStatus(): Int {
        val tempList = mutableListOf<StudyTask>()
        // With no detail loaded yet, the result is 3.
        return detailData.value?.let {
            it.keciDetail.studyTasks.forEach { task ->
                if (task.studyTaskType == 1) {
                    tempList.add(task)
                }
            }
            // Only the last type-1 task in list order counts, with endTime in seconds. Example:
            // now 5000 s and endTime 4800 gives 3, while endTime 5200 gives 1.
            if (tempList.isEmpty() || (System.currentTimeMillis() / 1000 > tempList.last().lessonTask.endTime)) {
                return 3
            } else {
                return 1
            }
        } ?: 3
    }

    object KeciExtractor : Function<KeciDetailResponse,KeciDetailResponse.KeciDetail> {
        override fun apply(input: KeciDetailResponse) = input.keciDetail
    }

    /**
     * Writes progress, dirty and refreshed onto the stored comment response itself, so every
     * observer sees the same modified object.
     */
    object CommentInfoExtractor : Function<KeciDetailResponse,UserEvaluationRecordResponse?>{
        override fun apply(input: KeciDetailResponse): UserEvaluationRecordResponse? {
            val response = input.commentInfoResponse
            return if (response != null) {
                response.progress = input.keciDetail.userCommentInfo.taskState
                response.dirty = input.keciDetail.userCommentInfo.watchedLive || input.keciDetail.userCommentInfo.watchedPlayback
                // refreshed is true only for keshiContentType 7.
                response.refreshed = input.keciDetail.userCommentInfo.keshiContentType == 7
                response
            }else{
                // No comment record was fetched, either because comments are disabled or because a
                // timed re-fetch replaced the response.
                null
            }
        }
    }

    val loginStatus: LiveData<Boolean>
        get() = loginState

    override fun onLogin() {
        // Clears the logged-out flag before loading, so observers leave the login prompt as data
        // arrives.
        loginState.value = false
        EventLogger.examName = "enter"
        EventLogger.examStartTime = SystemClock.uptimeMillis()
        load()
    }

    override fun onLogout() {
        loginState.value = true
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a pending silent refresh and unregisters, so neither the tab host nor the
        // account callbacks reach a cleared model.
        refreshDisposable?.dispose()
        myCourseDepend.getTabs().remove(this)
        accountDepend.unRegisterAccountListener(this)
    }

    private fun preloadResource(
        keshiId: String,
        keciId: String,
        bankeId: String,
        lessonId: String,
        roomId: String
    ) {
        // Only roomId reaches the preloader.
        PlaybackPreloader.preloadPlayback(roomId)
    }

}
