/*
 * Drives a video homework submission and the music picker that goes with it, publishing every
 * outcome through LiveData. Calling setVideoPath starts a chain: fetch an upload token, upload the
 * file with VideoUploader, then submit the resulting video as the answer to the first question of
 * examPaper. Upload progress is folded into one weighted percentage. Assigning examPaper records
 * its music id list and reloads the song list, which puts the first listed song at the front. Each
 * network step reports its timing and status, 0 for success and 1 for failure.
 */
package com.edu.android.daliketang.videohomework.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ttnet.d.e
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.datasource.VideoHomeworkFetcher
import com.edu.android.base.videohomwork.model.MineV1GetVideoMusicCollectionsResponse
import com.edu.android.base.videohomwork.model.MineV1GetVideoMusicSongsResponse
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.edu.android.daliketang.videohomework.utils.VideoUploader
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.AnswerVideo
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.api.UserExamination
import com.edu.android.network.exception.ApiServerException
import com.ss.ttuploader.TTVideoInfo
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.json.JSONObject
import java.io.File

/**
 * 视频作业提交逻辑处理:
 * 1. 请求上传参数，使用VideoUploader上传文件
 * 2. 获取上传结果后，封装上传结果并提交作业answer
 */
internal class VideoEditViewModel : DisposableViewModel() {

    /**
     * Receives failures from the token request, the upload callback and the answer submission
     * alike.
     */
    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData

    private val messageData = MutableLiveData<String>()
    private val message: LiveData<String> = messageData

    private val progressData = MutableLiveData<Int>()
    val progress: LiveData<Int> = progressData

    private val submitResultData = MutableLiveData<SubmitExamPaperResponse>()
    val submitResult: LiveData<SubmitExamPaperResponse> = submitResultData

    /**
     * Starts out true; nothing in this class changes it.
     */
    val enabled = MutableLiveData(true)

    /**
     * The Boolean half is true whenever loadMusic sets it, which happens only for a preselected
     * song that is already downloaded.
     */
    val selectedMusic = MutableLiveData<Pair<MusicSong?, Boolean>>()

    val uploading = MutableLiveData<Boolean>()

    val submitting = MutableLiveData<Boolean>()

    val musicList = MutableLiveData<MutableList<MusicSong>>()

    /**
     * Looked up from ApiServiceHolder on first access and reused for every later request.
     */
    private val fetcherLazy = lazy {
        ApiServiceHolder.getInstance().getService(VideoHomeworkFetcher::class.java)
    }

    private val fetcher: VideoHomeworkFetcher
        get() = fetcherLazy.value

    /**
     * Stays empty until setVideoPath is called; upload2Tos reads it when the token arrives.
     */
    private var videoPath = ""

    var musicNames: List<String>? = null
        private set

    var examPaper: UserExamination? = null
        set(value) {
            // Every index here is 0, so only the first section's first question supplies the music
            // ids. musicNames is assigned before loadMusic runs, so the asynchronous result sees
            // the new list.
            musicNames = value?.sections?.get(0)?.questions?.get(0)?.quesTree?.resultItem?.videoHomework?.musicIdList
            loadMusic()
            field = value
        }

    private val musicItems = mutableListOf<MusicSong>()

    fun updateProgress(uploadPercent: Int = 100, serverPercent: Int = 0) {
        // Weights the two inputs 40/60. With the defaults (100, 0) it shows 40, and (100, 50)
        // gives 40 + 30 = 70.
        progressData.value = (uploadPercent * 0.4f + serverPercent * 0.6f).toInt()
    }

    private fun loadToken() {
        val startTime = System.currentTimeMillis()
        fetcher.getUploadAuth()
                .io2Main()
                .subscribeSuccessError(disposables, {
                    // A blank token is rejected by throwing before any upload starts.
                    if (it.token.isBlank()) {
                        throw Exception("token is Empty")
                    }
                    // The upload starts before the success report is sent.
                    upload2Tos(it.token)
                    VhResultReporter.reportGetUploadAuthCommon(
                            status = 0,
                            duration = System.currentTimeMillis() - startTime,
                            token = it.token
                    )

                }, {
                    // The report for a failed token request carries an empty token and the
                    // throwable.
                    errorData.value = it
                    VhResultReporter.reportGetUploadAuthCommon(
                            status = 1,
                            duration = System.currentTimeMillis() - startTime,
                            token = "",
                            throwable = it
                    )
                })
    }

    /**
     * This is the entry point of the submit chain. The path must be stored before loadToken,
     * because the upload reads videoPath only once the token arrives.
     */
    fun setVideoPath(path: String) {
        videoPath = path
        loadToken()
    }

    private fun upload2Tos(token: String) {
        val uploadStartTime = System.currentTimeMillis()
        VideoUploader.upload(
                videoPath, token, object : VideoUploader.ProgressListener {
            override fun onProgress(percent: Int) {
                // Values outside 0..100 are dropped. In-range values count as the server share
                // with the upload share fixed at 100, so the displayed progress runs from 40 to
                // 100.
                if (percent in 0..100) {
                    updateProgress(100, percent)
                }
            }
        }, { info: TTVideoInfo?, error: Throwable? ->
            if (info != null) {
                // The media info string is parsed as JSON. optDouble and optInt fall back to 0.0
                // and 0 when a key is missing.
                val mediaInfo = JSONObject(info.mVideoMediaInfo)
                val duration = mediaInfo.optDouble("duration", 0.0)
                val width = mediaInfo.optInt("width")
                val height = mediaInfo.optInt("height")
                val size = mediaInfo.optInt("size")
                val vid = info.mVideoId
                val url = info.mCoverUrl
                val answerVideo = AnswerVideo(vid, info.mCoverUri, width, height, duration)
                val costTime = System.currentTimeMillis() - uploadStartTime
                VhResultReporter.reportUploadVideo(
                        0, costTime, vid, url, info.mTosKey.toString(), size, duration.toFloat())

                // The answer is submitted only if examPaper has been set. The video is attached to
                // the existing answerState of the first question and keyed by that question's id.
                examPaper?.let { examination ->
                    val question = examination.sections[0].questions[0]
                    val examId = question.quesMeta.quesId
                    val answerInfo = question.quesTree.answerState
                    answerInfo.answerVideo = answerVideo
                    val submitStart = System.currentTimeMillis()
                    // 提交作业answer
                    submitExamPaper(examination.examinationId, mapOf(examId to answerInfo)).subscribe(
                        UploadSuccessConsumer(submitStart, answerVideo, this),
                        UploadErrorConsumer(submitStart, answerVideo, this)
                    )
                }
            }

            // This is checked independently of info, so a callback carrying both would both submit
            // and report an error.
            if (error != null) {
                // A failed upload is reported with status 1, empty ids and zero size and duration.
                VhResultReporter.reportUploadVideo(
                        1, System.currentTimeMillis() - uploadStartTime,
                        "", "", "", 0, 0.0f)
                errorData.value = error
            }
        })
    }

    // 作业提交answer
    private fun submitExamPaper(examinationId: String, answers: Map<String, AnswerNode>): Single<SubmitExamPaperResponse> {
        // The option object built here is sent along with the submit request.
        val submitExamReqOption = e()
        submitExamReqOption.c = 6000
        submitExamReqOption.d = 6000
        submitExamReqOption.e = 6000
        // The returned Single delivers its result on the main thread through io2Main. The caller
        // subscribes to it.
        return fetcher
                .submitExamPaper(ExamAnswerSubmit(examinationId, answers), submitExamReqOption)
                .io2Main()
    }


    /**
     * Requests the first 20 music collections, then the first 50 songs across all of their ids.
     * Each stage reports its own timing through the doOnSuccess and doOnError consumers.
     */
    fun loadMusic() {
        val startTime = System.currentTimeMillis()
        fetcher.getVideoMusicCollections(0, 20)
                .doOnSuccess(MusicCollectionsSuccessConsumer(startTime))
                .doOnError(MusicCollectionsErrorConsumer(startTime))
                .flatMap(Function {
                    val collectionIds = it.collections.map { s -> s.id }
                    val getVideoMusicSongsStartTime = System.currentTimeMillis()
                    fetcher.getVideoMusicSongs(collectionIds, 0, 50)
                            .doOnSuccess(MusicSongsSuccessConsumer(getVideoMusicSongsStartTime))
                            .doOnError(MusicSongsErrorConsumer(getVideoMusicSongsStartTime))
                })
                .io2Main()
                .subscribeSuccessError(disposables, {
                    // The list is rebuilt from scratch on every load, flattening the songs of all
                    // collections in map order.
                    musicItems.clear()
                    it.collectionSongs.values.forEach { songResponse ->
                        musicItems.addAll(songResponse.songs)
                        ArrayList<MusicSong>().addAll(songResponse.songs)
                    }
                    //处理对应的音频默认勾选ID
                    musicNames?.takeIf { names ->
                        names.isNotEmpty()
                    }?.let { names ->
                        //默认推荐音频，定义置入index=0的位置
                        var selectedMusicItem = musicItems.find { musicItem ->
                            musicItem.id == names[0].toString()
                        }

                        // When the first name in musicNames matches a song id, that song is moved
                        // to index 0. For example, [a, b, c] with names[0] = "c" becomes [c, a,
                        // b]. The song is marked selected only if a file named by its id already
                        // exists in MusicDownloader.musicDir.
                        selectedMusicItem?.let { music ->
                            val musicFile = File(MusicDownloader.musicDir, music.id)
                            val isExist = musicFile.exists()
                            if (isExist) {
                                //当前已下载过该歌曲时，默认选中并打上勾选状态
                                music.selected = true
                                selectedMusic.value = Pair(music, true)
                            }
                            musicItems.remove(music)
                            musicItems.add(0, music)
                        }
                    }
                    // Publishes the same list instance each time, and the next load clears and
                    // refills it.
                    musicList.value = musicItems
                }, {
                })
    }

    /**
     * Cancels any upload still running when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        VideoUploader.cancel()
    }

    /**
     * Reports the collections request with status 0 and the time since startTime.
     */
    class MusicCollectionsSuccessConsumer(private val startTime: Long) :
            Consumer<MineV1GetVideoMusicCollectionsResponse> {
        override fun accept(t: MineV1GetVideoMusicCollectionsResponse) {
            val costTime = System.currentTimeMillis() - startTime
            VhResultReporter.reportMusicCollections(0, costTime)
        }
    }

    /**
     * Reports a failed collections request with status 1, the elapsed time and the throwable.
     */
    class MusicCollectionsErrorConsumer(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val costTime = System.currentTimeMillis() - startTime
            VhResultReporter.reportMusicCollections(1, costTime, t)
        }
    }


    /**
     * The start time is taken when the collections response is mapped, so only the songs request
     * is timed.
     */
    class MusicSongsSuccessConsumer(private val startTime: Long) :
            Consumer<MineV1GetVideoMusicSongsResponse> {
        override fun accept(t: MineV1GetVideoMusicSongsResponse) {
            val costTime = System.currentTimeMillis() - startTime
            VhResultReporter.reportMusicSongs(0, costTime)
        }
    }

    /**
     * Reports a failed songs request with status 1, the elapsed time and the throwable.
     */
    class MusicSongsErrorConsumer(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val costTime = System.currentTimeMillis() - startTime
            VhResultReporter.reportMusicSongs(1, costTime, t)
        }
    }

    /**
     * 作业answer提交成功后的处理
     */
    class UploadSuccessConsumer(
        private val startTime: Long,
        private val answerVideo: AnswerVideo,
        private val model: VideoEditViewModel
    ) : Consumer<SubmitExamPaperResponse> {
        /**
         * Publishes the server response to submitResult, then logs status 0 with the current
         * HomeworkParams request map.
         */
        override fun accept(t: SubmitExamPaperResponse) {
            model.submitResultData.value = t
            ExamReportLogger.sendSubmitPaper(
                0,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
        }
    }

    class UploadErrorConsumer(
        private val startTime: Long,
        private val answerVideo: AnswerVideo,
        private val model: VideoEditViewModel
    ) : Consumer<Throwable> {

        /**
         * Publishes the failure to error, then logs status 1 with the message, or an empty string
         * if it is null. The error number is taken from an ApiServerException and is 0 for any
         * other throwable.
         */
        override fun accept(t: Throwable) {
            model.errorData.value = t
            ExamReportLogger.sendSubmitPaper(
                1,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap()),
                t.message ?: "",
                if (t is ApiServerException) t.errNo else 0
            )
        }
    }
}
