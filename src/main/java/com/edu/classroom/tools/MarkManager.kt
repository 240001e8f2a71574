/*
 * Adds and deletes marks for a room through IMarkApi, uploads a view screenshot for each newly
 * created mark, and keeps the marks read from playback room info. addMark sends an absolute time
 * built from the startTime that enterRoom sets, so enterRoom should run first for correct offsets.
 * Each successful add posts to addMarkResults, chains uploadMarkImg and reports a result code. All
 * requests share one CompositeDisposable, which prepare clears.
 */
package com.edu.classroom.tools

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ResultCallback
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.utils.toByteString
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.api.provider.apiservice.IMarkApi
import edu.drariza.common.ErrNo
import edu.drariza.mark.AddMarkRequest
import edu.drariza.mark.DeleteMarkRequest
import edu.drariza.mark.MarkInfo
import edu.drariza.mark.UploadMarkImgRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

@ClassroomScope
class MarkManager @Inject constructor() : MarkProvider {

    private val disposables by lazy { CompositeDisposable() }
    /**
     * Set only by enterRoom for playback rooms; while it is 0, the sent mark_time equals the
     * caller's timeStamp.
     */
    private var startTime = 0L

    /**
     * Filled only by enterRoom; addMark and deleteMark never change it.
     */
    private val marks = mutableListOf<MarkInfo>()

    private val addMarkState = MutableLiveData<MarkResult>()

    override val addMarkResults: LiveData<MarkResult> = addMarkState

    private val uploadState = MutableLiveData<MarkResult>()

    /**
     * Backed by uploadState, which only uploadMarkImg writes.
     */
    override val deleteMarkResults: LiveData<MarkResult> = uploadState

    private val resolveContext: Context
        get() = ClassroomConfig2.get().context

    override fun addMark(roomId: String, timeStamp: Long, viewShot: Bitmap) {
        // mark_time is absolute: with startTime 1000 and timeStamp 250 the server gets 1250, while
        // the posted MarkResult keeps the relative 250.
        val request = AddMarkRequest.Builder()
                .room_id(roomId)
                .mark_time(startTime + timeStamp)
                .build()
        // The image upload starts only when the server returns a non-empty mark id; a success
        // without an id is still posted as success and reported.
        IMarkApi.getApi().addMark(request).applySchedulers().subscribe(disposables, onSuccess = {
            val id = it.mark_id
            if (!id.isNullOrEmpty()) {
                addMarkState.value = MarkResult(true, id, time = timeStamp)
                uploadMarkImg(roomId, id, viewShot, timeStamp)
            } else {
                addMarkState.value = MarkResult(true, time = timeStamp)
            }
            report()
        }, onError = {
            addMarkState.value = MarkResult(false,
                    tips = if (it is ApiServerException) it.errTips else "")
            reportError(it)
        })
    }

    // -100: too frequent, -101: too many marks, -2: other server error, -4: no network, -1: other failure
    private fun reportError(it: Throwable) {
        // Only ApiServerException carries an errNo; any other throwable falls through to the
        // NetworkUtils.b check.
        val errCode = if (it is ApiServerException) {
            when (it.errNo) {
                ErrNo.MARK_TOO_FREQUENTLY.value -> -100
                ErrNo.MARK_NUMBER_EXCEED.value -> -101
                else -> -2
            }
        } else {
            if (!NetworkUtils.b(resolveContext)) -4 else -1
        }
        MarkResultReporter.reportMarkResult(errCode)
    }

    private fun report() {
        // Zero is the success code, sent to the same reporter that reportError uses.
        MarkResultReporter.reportMarkResult(0)
    }

    /**
     * The outcome goes only to the optional listener, so a null listener drops it; neither marks
     * nor any LiveData is updated.
     */
    override fun deleteMark(roomId: String, markIdList: List<String>, listener: ResultCallback<String>?) {
        val request = DeleteMarkRequest.Builder()
                .room_id(roomId)
                .mark_id(markIdList)
                .build()
        IMarkApi.getApi().deleteMark(request).applySchedulers().subscribe(disposables, onSuccess = {
            listener?.onSuccess(it.err_tips)
        }, onError = {
            listener?.onError(it)
        })
    }

    override fun getMarkList(): List<MarkInfo> {
        // Returns a copy, so callers cannot change the stored list through the result.
        return mutableListOf<MarkInfo>().apply {
            addAll(marks)
        }
    }

    private fun uploadMarkImg(roomId: String, markId: String, bitmap: Bitmap, timeStamp: Long) {
        // Starting from Single.just defers the bitmap conversion until subscription, so it runs
        // inside the chain and a conversion failure reaches onError.
        Single.just(0)
                .map {
                    bitmap.toByteString()
                }.flatMap {
                    val request = UploadMarkImgRequest.Builder()
                            .room_id(roomId)
                            .mark_id(markId)
                            .img_data(it)
                            .build()
                    return@flatMap IMarkApi.getApi().uploadMarkImg(request)
                }.applySchedulers()
                .subscribe(disposables, onSuccess = {
                    uploadState.value = MarkResult(true, markId, it.thumbnail_img_url ?: "", time = timeStamp)
                }, onError = {
                    uploadState.value = MarkResult(false, tips = if (it is ApiServerException) it.errTips
                    else "")
                })
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // Other room types leave startTime and marks untouched; calling this again appends the
        // playback marks a second time.
        return Completable.fromAction {
            (result as? PlaybackRoomInfo)?.apply {
                startTime = teacherVideoInfo.start_time
                marks.addAll(markList.map {
                    MarkInfo.Builder().mark_id(it.mark_id)
                            .img_url(it.img_url)
                            .mark_time(it.mark_time)
                            .playback_relative_time(it.playback_relative_time)
                            .build()
                })
            }
        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            // clear disposes pending requests but leaves the composite usable for later
            // subscriptions.
            disposables.clear()
        }
    }
}
