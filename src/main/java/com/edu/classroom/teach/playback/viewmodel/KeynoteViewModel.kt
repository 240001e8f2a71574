/*
 * Drives the courseware slides during classroom playback. It loads and caches a courseware, then
 * turns the message repository streams into LiveData for the page shown, a media page, whether the
 * keynote is enabled, and interactive audio events and status. Loading can start early through
 * onLocalPlaybackInit, which records the playback and ends a BehaviorSubject when the load
 * finishes. onPlaybackLoaded reuses that result when the room and courseware ids match; otherwise
 * it cancels the preload and loads again. Page messages start a reload when their courseware id
 * differs from the one held, and onPreSeek arms a one-shot media page check.
 */
package com.edu.classroom.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.rx.completeWithin
import com.edu.classroom.base.rx.doOnCompleteCost
import com.edu.classroom.base.rx.doOnSuccessCost
import com.edu.classroom.base.rx.subscribeNextWithin
import com.edu.classroom.base.rx.subscribeWithin
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager
import com.edu.classroom.courseware.api.provider.keynote.KeynoteStorage
import edu.drariza.page.FileType
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.quiz.api.QuizRepository
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.DefaultKeynoteRepository
import com.edu.classroom.teach.playback.repository.KeynoteRepository
import com.edu.classroom.teach.playback.repository.MessageRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import org.json.JSONObject
import kotlin.Pair
import kotlin.Triple

class KeynoteViewModel @Inject constructor(
    private val messageRepo: MessageRepository,
    private val quizRepository: QuizRepository
) : DisposableViewModel(), PlaybackListener {

    /**
     * Assigned only in onPlaybackLoaded, but the page and status streams in init read it, so that
     * call must come before those messages arrive; reading a lateinit before assignment throws.
     */
    private lateinit var roomId: String
    /**
     * True from the start of loadCourseWare until the fetched courseware has been prepared, which
     * is before the page download ends; page messages in that window start no second load.
     */
    private var isLoadingCourseWare = false
    // set by onSeek so the next page emitted re-checks the media page
    private var pendingPageCheck = false
    /**
     * Once onPlaybackLoaded sets this, onLocalPlaybackInit returns at once, so no preload starts
     * after normal init; volatile makes the write visible to other threads.
     */
    @Volatile
    private var hasInit = false
    /**
     * Playback recorded by the preload; onPlaybackLoaded compares its room and courseware ids to
     * decide whether the preload result can be reused.
     */
    private var localPlayback: Playback? = null
    private var preloadDisposable: Disposable? = null
    /**
     * Created by onLocalPlaybackInit and ended with complete or error when the preload finishes; a
     * BehaviorSubject still delivers that terminal event to a later subscriber. Null when no
     * preload ran.
     */
    var subject: BehaviorSubject<Any>? = null
        private set
    private val _courseWare = MutableLiveData<CourseWare>()
    val courseWare: LiveData<CourseWare>
        get() = _courseWare
    private val _keynotePage = MutableLiveData<KeynotePage>()
    val keynotePage: LiveData<KeynotePage>
        get() = _keynotePage
    /**
     * Holds the raw event payload, whether it is an audio event, and whether audio is paused, as
     * built by AudioEventParser.
     */
    private val _interactiveEvent = MutableLiveData<Triple<String, Boolean, Boolean>>()
    val interactiveEvent: LiveData<Triple<String, Boolean, Boolean>>
        get() = _interactiveEvent
    /**
     * Holds the room id and a flag that is true only when fsmStatus is 2 and a page is present.
     */
    private val _keynoteEnabled = MutableLiveData<Pair<String, Boolean>>()
    val keynoteEnabled: LiveData<Pair<String, Boolean>> = _keynoteEnabled
    private val _mediaPage = MutableLiveData<KeynotePage>()
    val mediaPage: LiveData<KeynotePage>
        get() = _mediaPage
    private val _interactiveStatus = MutableLiveData<String>()
    val interactiveStatus: LiveData<String>
        get() = _interactiveStatus
    private val keynoteRepo: KeynoteRepository = DefaultKeynoteRepository()

    init {
        KeynoteManager.getInstance().init()
        // Enabled state: messages count as equal by status and page presence, so a page change
        // under the same status emits nothing new.
        messageRepo.fsmMessageObservable()
            .filter(ContentPresentPredicate)
            .distinctUntilChanged(MessageEqualityPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The LiveData is written as a side effect on the main thread; the map itself
                // emits Unit.
                _keynoteEnabled.value = Pair(roomId, it.fsmStatus == 2 && it.keynotePage != null)
            }
            .distinctUntilChanged()
            .subscribeWithin(disposables)
        // Page shown: pages that are not ready are dropped, while messages without a page pass and
        // fall back to the default page.
        messageRepo.fsmMessageObservable()
            .filter(PageReadyPredicate)
            // a message without a page before any courseware is loaded has no page to show (a null would end the stream)
            .filter { it.keynotePage != null || courseWare.value?.defaultPage != null }
            .map { message ->
                val serverKeynote = message.keynotePage
                // While a load runs, no reload starts. Example: held id A, message id B, so
                // loadCourseWare(roomId, B) is fired and tracked by disposables, yet page B is
                // still emitted at once.
                if (serverKeynote != null && !isLoadingCourseWare) {
                    if (courseWare.value?.courseWareId != serverKeynote.coursewareId) {
                        loadCourseWare(roomId, serverKeynote.coursewareId).completeWithin(disposables)
                    }
                }
                // The message's own page wins; otherwise the held courseware's default page is
                // used, which the filter above checked for null.
                message.keynotePage ?: courseWare.value?.defaultPage
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { page ->
                if (pendingPageCheck) {
                    // Cleared first so only the first page after a seek is forced through
                    // updateMediaPage, even when distinctUntilChanged below drops it as equal to
                    // the last page.
                    pendingPageCheck = false
                    updateMediaPage(page)
                }
                page
            }
            .distinctUntilChanged()
            .subscribeNextWithin(disposables) { page ->
                _keynotePage.value = page
                // Each new distinct page may also become the media page. The quiz repository hears
                // of the courseware before the page.
                updateMediaPage(page)
                page?.let {
                    quizRepository.onCourseWareChanged(it.coursewareId)
                    quizRepository.onPageChanged(it.coursewareId, it.pageId)
                }
            }
        // AudioEventParser turns each payload into audio flags before it is posted on the main
        // thread.
        messageRepo.interactiveEventObservable()
            .map(AudioEventParser)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNextWithin(disposables) {
                _interactiveEvent.value = it
            }
        messageRepo.interactiveStatusObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNextWithin(disposables) {
                _interactiveStatus.value = it
            }
    }

    /**
     * Starts the courseware load on the io scheduler before normal init and reports the outcome
     * only through subject.
     */
    fun onLocalPlaybackInit(playback: Playback) {
        if (hasInit) {
            return
        }
        PlaybackLogger.i("keynote component preload")
        subject = BehaviorSubject.create()
        localPlayback = playback
        val disposable = loadCourseWare(playback.roomId, playback.courseWareId)
            .subscribeOn(Schedulers.io())
            .doOnCompleteCost {
                PlaybackLogger.i("keynote component preload success ,cost $it")
            }
            .subscribe({
                subject!!.onComplete()
            }, {
                subject!!.onError(it)
            })
        preloadDisposable = disposable
    }

    fun onAllComponentFinish() {
        // Used when no message has set a page: the default page is shown, and it may itself be
        // null.
        if (_keynotePage.value == null && _courseWare.value != null) {
            _keynotePage.value = _courseWare.value!!.defaultPage
            PlaybackLogger.i("keynote show when onAllComponentFinish")
        }
    }

    /**
     * Shows the page from the first status message at once. If no courseware is held, a
     * placeholder carrying only that page's courseware id is set, so the page stream's id check
     * then sees a match.
     */
    fun onLocalFirstStatusMessage(message: Message) {
        PlaybackLogger.i("keynoteViewModel onLocalFirstStatusMessage")
        val fsmMessage = GsonProvider.gson.fromJson(message.payload, TeachMessage::class.java)
        val serverKeyPage = fsmMessage.keynotePage
        serverKeyPage?.let {
            if (_courseWare.value == null) {
                _courseWare.value = CourseWare().apply { courseWareId = it.coursewareId }
            }
            _keynotePage.value = it
            PlaybackLogger.i("keynoteViewModel first status message ,show keynote")
        }
    }

    override fun onPlaybackLoaded(playback: Playback): Completable {
        hasInit = true
        roomId = playback.roomId
        PlaybackLogger.i("keynote component normal init")
        if (localPlayback != null) {
            // Same room and courseware as the preload: this Completable ends as the subject does,
            // whether or not the preload has already finished.
            if (roomId == localPlayback!!.roomId && playback.courseWareId == localPlayback!!.courseWareId) {
                return subject!!.ignoreElements().doOnCompleteCost {
                    PlaybackLogger.i("keynote component init finish from preload: $it")
                }
            }
            PlaybackLogger.i("keynoteview init ,courseWareId is different from local")
            val extra = JSONObject()
            extra.put("keynoteview_initinfo_change", 1)
            EventLogger.logEvent("playback", "keynoteview_init", extra, null, null, null)
            // The ids differ, so an event logs the change and the preload is cancelled before a
            // fresh load.
            preloadDisposable?.dispose()
        }
        return loadCourseWare(playback.roomId, playback.courseWareId).doOnCompleteCost {
            PlaybackLogger.i("keynote component init finish: $it")
            com.bytedance.framwork.core.monitor.c.a(
                "playback_pdf_duration",
                JSONObject().put("duration", it),
                JSONObject().put("keshi_id", playback.keshiId)
            )
        }
    }

    override fun onPreSeek() {
        super.onPreSeek()
        // Arms the one-shot check consumed by the page stream's main-thread map.
        pendingPageCheck = true
    }

    /**
     * Fetches and publishes the courseware, prepares each page, clears the loading flag, stamps
     * ids, then downloads the default page. A false download Boolean saves through the repository;
     * a true one lets CourseWareSaver store it. The result value is dropped.
     */
    private fun loadCourseWare(classroomId: String, keyNoteId: String): Completable {
        isLoadingCourseWare = true
        return keynoteRepo.getCourseWare(classroomId, keyNoteId).doOnSuccess {
            // LiveData setValue requires the main thread, so the fetch's success has to arrive
            // there.
            _courseWare.value = it
        }.map(CourseWarePreparer).doFinally {
            isLoadingCourseWare = false
        }.flatMap<Pair<Boolean, CourseWare>> {
            // Every page and the default page carry the owning courseware id, which the quiz calls
            // and the page stream's id check read.
            it.pageList.forEach { item ->
                item.coursewareId = it.courseWareId
            }
            it.defaultPage?.coursewareId = it.courseWareId
            downloadKeynotePage(it)
        }.doOnSuccess {
            if (!it.first) {
                // The save is tied to the view model's disposables, not to the returned
                // Completable.
                keynoteRepo.saveCourseWare(it.second).completeWithin(disposables)
            }
        }.ignoreElement()
    }

    /**
     * Downloads only the default page and pairs the download Boolean with the courseware; the
     * hooks log the start, the success and the cost.
     */
    private fun downloadKeynotePage(courseWare: CourseWare): Single<Pair<Boolean, CourseWare>> {
        return keynoteRepo.downloadKeynotePage(courseWare.defaultPage)
            .doOnSubscribe(DownloadStartConsumer)
            .doOnSuccess(DownloadSuccessConsumer)
            .map(CourseWarePairMapper(courseWare))
            .doAfterSuccess(CourseWareSaver(courseWare))
            .doOnSuccessCost { _, cost ->
                PlaybackLogger.i("downloadKeynotePage cost $cost")
            }
    }

    private fun updateMediaPage(page: KeynotePage?) {
        page?.let {
            // Example: an interactive page with duration 0 is skipped and mediaPage keeps its last
            // value.
            if (page.pageType == FileType.FileTypeInteractive && page.duration > 0L) {
                _mediaPage.value = it
            }
        }
    }

    /**
     * Releases the message repository and the KeynoteManager set up in init, after the base class
     * cleanup.
     */
    public override fun onCleared() {
        super.onCleared()
        messageRepo.release()
        KeynoteManager.getInstance().release()
    }

    private object DownloadStartConsumer : Consumer<Disposable> {
        override fun accept(it: Disposable) {
            PlaybackLogger.i("keynote page download start")
        }
    }

    private object DownloadSuccessConsumer : Consumer<Boolean> {
        override fun accept(it: Boolean) {
            PlaybackLogger.i("keynote page download success")
        }
    }

    /**
     * Runs after a successful download: when the Boolean is true and KeynoteStorage has not stored
     * the courseware yet, it stores it on the io scheduler. This subscription is not added to
     * disposables.
     */
    private class CourseWareSaver(private val courseWare: CourseWare) : Consumer<Pair<Boolean, CourseWare>> {
        override fun accept(it: Pair<Boolean, CourseWare>) {
            Single.just(it).map { p ->
                if (p.first && !KeynoteStorage.isStored(courseWare)) {
                    KeynoteStorage.store(courseWare)
                }
            }.subscribeOn(Schedulers.io()).subscribe()
        }
    }

    private class CourseWarePairMapper(private val courseWare: CourseWare) : Function<Boolean, Pair<Boolean, CourseWare>> {
        override fun apply(it: Boolean): Pair<Boolean, CourseWare> {
            return Pair(it, courseWare)
        }
    }

    /**
     * Never throws: invalid JSON or any other event_type gives (payload, false, true), audiostart
     * gives (payload, true, false) and audiopause gives (payload, true, true).
     */
    private object AudioEventParser : Function<String, Triple<String, Boolean, Boolean>> {
        override fun apply(it: String): Triple<String, Boolean, Boolean> {
            var isAudioEvent = false
            var isPaused = true
            try {
                val eventType = JSONObject(it).optString("event_type")
                if (eventType == "audiostart") {
                    isPaused = false
                    isAudioEvent = true
                } else if (eventType == "audiopause") {
                    isAudioEvent = true
                }
            } catch (e: Exception) {
                // a payload that is not JSON keeps the defaults
            }
            return Triple(it, isAudioEvent, isPaused)
        }
    }

    private object PageReadyPredicate : Predicate<TeachMessage> {
        override fun test(it: TeachMessage): Boolean {
            // A message without a page passes so the default-page fallback can apply; a message
            // with a page passes only when that page is ready.
            return it.keynotePage?.isReady ?: true
        }
    }

    private object MessageEqualityPredicate : BiPredicate<TeachMessage, TeachMessage> {
        override fun test(p1: TeachMessage, p2: TeachMessage): Boolean {
            // Pages with different content under the same status are treated as duplicates.
            return p1.fsmStatus == p2.fsmStatus && (p1.keynotePage != null) == (p2.keynotePage != null)
        }
    }

    private object ContentPresentPredicate : Predicate<TeachMessage> {
        override fun test(it: TeachMessage): Boolean {
            return it.keynotePage != null
        }
    }

    private object CourseWarePreparer : Function<CourseWare, CourseWare> {
        /**
         * Mutates and returns the same CourseWare, calling prepare on every page in list order.
         */
        override fun apply(it: CourseWare): CourseWare {
            it.pageList.forEach { item ->
                item.prepare()
            }
            return it
        }
    }
}
