/*
 * Loads the detail of one lesson for a fixed set of ids and exposes pieces of it as LiveData.
 * fetchData chains the repository request, an optional comment record, an optional timed re-fetch
 * and, for playback lessons, the last play position, then opens the stream as a channel that
 * CoroutineChannelViewModel reads into detailData. Each public LiveData maps from detailData, so
 * every new response updates all of them. The account listener and the course tab list register
 * this object in init and release it in onCleared; login state drives loggedOut and reloads.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.common.utility.Logger
import com.edu.android.base.comment.provider.CommentApiService
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.viewmodel.CoroutineChannelViewModel
import com.edu.android.daliketang.classroom.api.ClassRoomApiFacade
import com.edu.android.daliketang.mycourse.repository.KeshiDetailRepository
import com.edu.android.daliketang.mycourse.repository.model.KeshiDetailResponse
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.mycourse.api.model.Homework
import com.edu.android.mycourse.api.model.Keshi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.reactive.openSubscription

class KeshiDetailViewModel @Inject constructor(
    @Named bankeId: String,
    @Named keshiId: String,
    @Named keciId: String,
    @Named xiaobanId: String,
    @Named lessonId: String,
    @Named hasLesson: Boolean,
    private val repo: KeshiDetailRepository,
    private val accountDepend: AccountDepend,
    private val myCourseDepend: CourseTabHost
) : CoroutineChannelViewModel<KeshiDetailResponse>(), AccountDepend.AccountListener, CourseTabHost.Refreshable {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call below; when the returned result reports
         * isSupported, the method returns that result or returns early instead of running its own
         * body.
         */
        @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kept as fields so fetchData and scheduleRefresh can send the same ids on each request.
     */
    private val bankeId = bankeId
    private val keshiIdField = keshiId
    private val keciId = keciId
    private val xiaobanId = xiaobanId
    private val lessonId = lessonId
    private val hasLesson = hasLesson

    /**
     * Returned by getMutableData, so it is the single source that every mapped LiveData below
     * observes.
     */
    private val detailData = MutableLiveData<KeshiDetailResponse>()

    val keshiData: LiveData<Keshi> = Transformations.map(getMutableData()) { data ->
        data.keshi
    }
    val playbackInfo: LiveData<Pair<Int, Int>?> = Transformations.map(getMutableData()) { data ->
        if (data.keshi.keshiState == Keshi.State.PLAYBACK) {
            // Gives (playback duration in seconds, resume position); -1 means the playback was
            // never watched, and a null lastWatchTime becomes 0. For example, a duration of 3600
            // with a watched playback at 120 gives (3600, 120).
            data.playbackDurationSec to if (!data.watchedPlayback) -1 else (data.lastWatchTime
                ?: 0)
        } else null
    }
    val materialCount: LiveData<Int> = Transformations.map(getMutableData()) { data ->
        data.materialNum
    }
    private val loggedOutData = MutableLiveData<Boolean>()
    val loggedOut: LiveData<Boolean>
        get() = loggedOutData
    val quizCount: LiveData<Int> = Transformations.map(getMutableData()) { data ->
        data.quizQuestionNum
    }
    val tagCount: LiveData<Int> = Transformations.map(getMutableData()) { data ->
        if (data.keshi.keshiType == 8 && !data.keshi.showPlayback) -1 else data.tagNum
    }
    /**
     * Mutates the loaded comment record in place: dirty is true if either the live class or the
     * playback was watched, and progress copies taskState. Yields null when loadCommentInfo did
     * not attach a record.
     */
    val commentInfo: LiveData<UserEvaluationRecordResponse?> = Transformations.map(getMutableData()) { data ->
        data.commentInfoResponse?.apply {
            dirty = data.watchedLive || data.watchedPlayback
            progress = data.taskState
        }
    }
    val homework: LiveData<Homework> = Transformations.map(getMutableData()) { data ->
        data.keshi.homework
    }

    init {
        // Registered before any load, so a later login reaches onLogin. A logged-out user gets no
        // request until then.
        accountDepend.registerAccountListener(this)
        loggedOutData.value = !accountDepend.isLogin()
        if (accountDepend.isLogin()) {
            load(true)
        }
        // Joining the tab list lets refresh() reload this detail from outside.
        myCourseDepend.getTabs().add(this)
    }

    override fun getMutableData(): MutableLiveData<KeshiDetailResponse> {
        return detailData
    }

    // openSubscription is an error-level deprecation from coroutines 1.5 on; the channel it opens is still what
    // CoroutineChannelViewModel reads.
    @Suppress("DEPRECATION_ERROR")
    @ObsoleteCoroutinesApi
    override suspend fun fetchData(): ReceiveChannel<KeshiDetailResponse> {
        // lessonId is sent only when hasLesson is true; otherwise an empty string goes in its
        // place.
        val flow = repo.getKeshiDetail(
            keshiIdField,
            bankeId,
            keciId,
            xiaobanId,
            if (hasLesson) lessonId else ""
        ).flatMap {
            loadCommentInfo(it)
        }.flatMapPublisher {
            scheduleRefresh(it)
        }.flatMap {
            withLastWatchTime(it)
        }
        // The base class consumes this channel; each response emitted by the Flowable becomes a
        // new detailData value.
        return flow.openSubscription()
    }

    // When the class opens within the next ten minutes, emit the current detail and fetch it again at that time.
    private fun scheduleRefresh(it: KeshiDetailResponse): Flowable<KeshiDetailResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 12991)
        if (result.isSupported) {
            return result.result as Flowable<KeshiDetailResponse>
        }
        // enterTime is in seconds, so it is scaled to milliseconds. For example, an enterTime five
        // minutes ahead gives about 300000 ms, which falls inside 1..600000, so the current detail
        // is emitted now and fetched again when the timer fires. A delay at or below zero, or
        // above ten minutes, emits only the current detail.
        val delay = it.keshi.enterTime * 1000L - System.currentTimeMillis()
        return if (delay !in 1..(1000 * 60 * 10)) {
            Flowable.just(it)
        } else {
            Logger.i("repeat delay: $delay")
            Flowable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap {
                    // This re-fetched response does not pass through loadCommentInfo, but the
                    // downstream flatMap still sends it through withLastWatchTime.
                    repo.getKeshiDetail(
                        keshiIdField,
                        bankeId,
                        keciId,
                        xiaobanId,
                        if (hasLesson) lessonId else ""
                    ).toFlowable()
                }
                .startWith(it)
        }
    }

    private fun withLastWatchTime(response: KeshiDetailResponse): Flowable<KeshiDetailResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 12992)
        if (result.isSupported) {
            return result.result as Flowable<KeshiDetailResponse>
        }
        return if (response.keshi.keshiState == Keshi.State.PLAYBACK) {
            // startWith(0) makes combineLatest emit at once with lastWatchTime 0, then emit again
            // when the server position arrives. Both emissions carry the same response object,
            // mutated in place.
            Flowable.combineLatest(
                Flowable.just(response),
                fetchLastPlayPosition(
                    response.keshi.roomId
                ).startWith(0),
                BiFunction<KeshiDetailResponse, Int, KeshiDetailResponse> { t1, t2 ->
                    t1.apply {
                        lastWatchTime = t2
                    }
                }
            )
        } else {
            Flowable.just(response)
        }
    }

    private fun loadCommentInfo(response: KeshiDetailResponse): Single<KeshiDetailResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 12993)
        if (result.isSupported) {
            return result.result as Single<KeshiDetailResponse>
        }
        val shouldLoadComment: Boolean =
            response.keshi.keshiState == Keshi.State.FINISHED || response.keshi.keshiState == Keshi.State.PLAYBACK
        // The comment record is requested only when comments are enabled and the lesson is
        // finished or in playback; otherwise the response passes through unchanged.
        return if (response.isEnableComment && shouldLoadComment)
            ApiServiceHolder.getInstance().getService(CommentApiService::class.java)
                .getCommentRecord(keshiIdField, 1).map {
                    response.apply {
                        response.commentInfoResponse = it
                    }
                }
        else Single.just(response)
    }

    private fun fetchLastPlayPosition(roomId: Long?): Flowable<Int> {
        val result = PatchProxy.proxy(arrayOf<Any?>(roomId), this, patchRedirect, false, 12994)
        if (result.isSupported) {
            return result.result as Flowable<Int>
        }
        // A null roomId is passed on as a null string instead of failing here.
        return ClassRoomApiFacade.getLastPlayPosition(
            roomId?.toString(), accountDepend.getUserId()
        )
    }

    override fun refresh(tabChanged: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (tabChanged) 1 else 0).toByte()), this, patchRedirect, false, 12995).isSupported) {
            return
        }
        // tabChanged is ignored; every refresh forces a load.
        load(true)
    }

    override fun onLogin() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, patchRedirect, false, 12996).isSupported) {
            return
        }
        loggedOutData.value = false
        // Unlike refresh, this calls load() with its default argument rather than forcing it.
        load()
    }

    override fun onLogout() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, patchRedirect, false, 12997).isSupported) {
            return
        }
        // Only the flag changes; detailData keeps the last loaded detail.
        loggedOutData.value = true
    }

    public override fun onCleared() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, patchRedirect, false, 12998).isSupported) {
            return
        }
        super.onCleared()
        // Both removals undo the registrations made in init, so neither the tab list nor the
        // account module keeps a reference to a cleared ViewModel.
        myCourseDepend.getTabs().remove(this)
        accountDepend.unRegisterAccountListener(this)
    }
}
