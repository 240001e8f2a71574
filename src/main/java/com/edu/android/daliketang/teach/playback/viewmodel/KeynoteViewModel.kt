/*
 * Drives the keynote (courseware slides) part of playback. prepare fetches the keynote data for
 * the room and courseware and stores it in keynoteState. It then checks whether the default page
 * is full, starts a prefetch of the rest if it is not, and logs the elapsed time. Separately, each
 * repository message is mapped to a page, using the stored default page when the message has none,
 * and published to pageLiveData on the main thread. The default page is therefore only available
 * once prepare's fetch has succeeded.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.framwork.core.monitor.g
import com.edu.android.common.viewmodel.RxViewModel
import com.edu.android.daliketang.playback.PlaybackComponent
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.teach.api.model.KeynotePage
import com.edu.android.daliketang.teach.playback.repository.KeynoteRepository
import com.edu.android.daliketang.teach.playback.repository.KeynoteRepositoryImpl
import com.edu.android.daliketang.teach.playback.repository.MessageRepository
import com.edu.classroom.courseware.keynote.KeynoteManager
import com.edu.classroom.courseware.keynote.model.KeynoteData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

class KeynoteViewModel(private val messageRepo: MessageRepository) : RxViewModel(), PlaybackComponent {
    private val keynoteState = MutableLiveData<KeynoteData>()
    private val pageLiveData = MutableLiveData<KeynotePage>()
    private val keynoteRepo: KeynoteRepository = KeynoteRepositoryImpl()

    init {
        // The KeynoteManager singleton is initialised when this view model is built and released
        // in onCleared, so its use is tied to this view model's lifetime.
        KeynoteManager.getInstance().init()
        // A message without a page falls back to the courseware's default page
        disposables().add(messageRepo.messages()
                .map { it.page ?: getKeynoteState().value?.defaultPage }
                .d()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pageLiveData.value = it })
    }

    fun getKeynoteState(): LiveData<KeynoteData> {
        return keynoteState
    }

    fun getPage(): LiveData<KeynotePage> {
        return pageLiveData
    }

    override fun prepare(playback: Playback, message: Message): Completable {
        PlaybackLogger.i("keynote component init")
        val startTime = System.currentTimeMillis()
        return keynoteRepo.fetchKeynote(playback.roomId, playback.courseWareId)
                .doOnSuccess { keynoteState.value = it }
                .flatMap { data ->
                    data.defaultPage.coursewareId = data.coursewareId
                    // The check result is paired with the data so the next step has both the flag
                    // and the keynote to prefetch from.
                    keynoteRepo.isPageFull(data.defaultPage).map { Pair(it, data) }
                }
                .doOnSuccess { (isFull, data) ->
                    if (!isFull) {
                        // The prefetch is started but not awaited, so prepare can complete before
                        // the remaining pages arrive.
                        keynoteRepo.prefetchRest(data).subscribe()
                    }
                }
                .ignoreElement()
                .doOnComplete {
                    // The duration runs from startTime to completion, covering the fetch and the
                    // isPageFull check but not the prefetch.
                    val duration = System.currentTimeMillis() - startTime
                    PlaybackLogger.i("keynote component init finish: $duration")
                    g.a("playback_pdf_duration", JSONObject().put("duration", duration), JSONObject().put("keshi_id", playback.keshiId))
                }
    }

    public override fun onCleared() {
        super.onCleared()
        // Both the message repository and the KeynoteManager set up in init are released when the
        // view model is cleared.
        messageRepo.release()
        KeynoteManager.getInstance().release()
    }
}
