package com.edu.android.daliketang.exam.util

import android.os.SystemClock
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.provider.ExamProvider
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.FileUtils2
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * 上传图片到图片平台
 */
@Suppress("MemberVisibilityCanBePrivate")
class AnswerUploader(val params: JSONObject) {

    /**
     * Recreated by each uploadAll call; being a ReplaySubject, it also hands on items emitted
     * during onSubscribe, before the chain below has requested anything.
     */
    lateinit var uploader: Subject<UploadImage>
    var index = AtomicInteger(0)   // 当前上传的index
        private set
    var successCount = AtomicInteger(0)   // 已上传数量
        private set
    var finishedCount = AtomicInteger(0)   // 已结束的数量
        private set
    private val disposables = CompositeDisposable()
    var items = listOf<UploadImage>()
        private set
    /**
     * Built lazily on first use as an anonymous subclass of ExamProvider, and shared by every
     * upload of this instance.
     */
    private val provider by lazy { object : ExamProvider() {} }

    fun uploadAll(
        data: List<Pair<*, UploadImage>>,
        onProgress: (Int) -> Unit,
        onResult: (Int) -> Unit
    ) {
        items = data.map { it.second }
        // The subject and all three counters are reset before subscribing, because onSubscribe
        // starts emitting into them right away.
        uploader = ReplaySubject.create()
        index.set(0)
        successCount.set(0)
        finishedCount.set(0)
        uploader
            .flatMapSingle {
                val selectedFile = it.imgFile
                val startTime = SystemClock.uptimeMillis()
                provider
                    .uploadAnswerImage(
                        com.bytedance.retrofit2.d.e("", FileUtils2.readFileBytes(selectedFile), selectedFile!!.name)
                    )
                    .map { response ->
                        ExamReportLogger.sendUploadAnswerImage(
                            type = 0,
                            duration = SystemClock.uptimeMillis() - startTime,
                            extraLog = JSONObject(params.toString()).apply {
                                put("fileSize", selectedFile.length())
                            }
                        )
                        // Counted on the io thread before the item is passed downstream, so
                        // onProgress below already sees this success.
                        successCount.addAndGet(1)
                        it.imageKey = response.imageKey
                        it.status = 2
                        it
                    }
                    .onErrorReturn { e ->
                        ExamReportLogger.sendUploadAnswerImage(
                            type = 1,
                            duration = SystemClock.uptimeMillis() - startTime,
                            extraLog = JSONObject(params.toString()).apply {
                                put("fileSize", selectedFile.length())
                            },
                            msg = e.message.orEmpty(),
                            code = (e as? ApiServerException)?.errNo ?: 0
                        )
                        // A failure is turned into a normal item with status 3, where success sets
                        // status 2; onNext handles both the same way.
                        it.status = 3
                        it
                    }
                    .subscribeOn(Schedulers.io())
            }
            .ioToMainObservable()
            .subscribe(
                object : Observer<UploadImage> {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        val questions = items
                        // index holds the last position already emitted. With 10 items it becomes
                        // 3 after items 0 to 3 are sent, and at most four uploads are in flight at
                        // once. With no items it becomes -1 and nothing is sent.
                        index.set(min(4, questions.size) - 1)
                        for (i in 0 until min(4, questions.size)) {
                            emitAnswer(questions[i])
                        }
                        // Give up waiting after 30 seconds and report the first image that did not succeed
                        Single.timer(30 * 1000, TimeUnit.MILLISECONDS)
                            .io2Main()
                            .subscribeSuccessError(
                                disposables,
                                {
                                    // indexOfFirst gives -1 when every item reached status 2, and
                                    // otherwise the first item still pending or failed.
                                    onResult(items.indexOfFirst { it.status != 2 })
                                    dispose()
                                },
                                { it.printStackTrace() }
                            )
                    }

                    override fun onNext(t: UploadImage) {
                        onProgress(successCount.get())

                        // Every finished upload, successful or not, counts here. When the count
                        // equals the list size, the subject completes and onComplete reports the
                        // result.
                        if (finishedCount.addAndGet(1) == items.size) {
                            uploader.onComplete()
                        } else if (index.get() < items.size - 1) {
                            // Each finished upload starts the next one, which keeps four in
                            // flight. With 10 items, the finish of upload 0 moves index from 3 to
                            // 4 and emits item 4.
                            emitAnswer(items[index.addAndGet(1)])
                        }
                    }

                    override fun onError(e: Throwable) {
                        onResult(items.indexOfFirst { it.status != 2 })
                        dispose()
                    }

                    override fun onComplete() {
                        onResult(items.indexOfFirst { it.status != 2 })
                        dispose()
                    }
                }
            )
    }

    private fun emitAnswer(answer: UploadImage) {
        uploader.onNext(answer)
    }

    /**
     * 释放资源
     */
    fun dispose() {
        // Disposing cancels both the upload chain and the 30-second timer, so only the first of
        // timeout or completion reports a result.
        disposables.dispose()
        // Completing the subject also stops any later emitAnswer call from feeding further
        // uploads.
        if (::uploader.isInitialized && !uploader.hasComplete()) {
            uploader.onComplete()
        }
    }
}
