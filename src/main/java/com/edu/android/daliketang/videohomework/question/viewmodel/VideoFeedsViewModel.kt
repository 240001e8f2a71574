/*
 * Drives a vertical feed of video homework: it loads the video list from the service's cached exam
 * or result data, fetching it when the cache is empty, and exposes the list, the current video and
 * UI events through LiveData. Construction picks one of two data paths by sourceType, and later
 * calls such as deleteVideo, downloadVideo and currentExamination read the same cache again. Every
 * Rx subscription is added to the inherited disposables. Downloads go through downloadRecordVideo,
 * whose state codes come back into downloadState, and a finished download is copied into a DCIM
 * folder by saveDownloadVideo.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.ToastUtils
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.service.VideoHomeworkService
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.rxjava.RxZipException
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.utils.DownloadCallback
import com.edu.android.daliketang.videohomework.utils.VideoDownloader
import com.edu.android.daliketang.videohomework.utils.VideoUtils
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.VideoHwInfo
import com.edu.android.network.exception.ApiServerException
import com.ss.ttvideoengine.download.DownloadTask
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class VideoFeedsViewModel @Inject constructor(
        private val sourceType: Int,
        private val examId: String,
        private val bankeId: String,
        private val videoId: String,
        private val keciId: String,
        private val selfView: Boolean,
        private val repo: VideoHomeworkService
) : DisposableViewModel(), CoroutineScope {

    /**
     * Backs coroutineContext, so coroutines launched on this view model run on the main
     * dispatcher.
     */
    private val scope: CoroutineScope = MainScope()

    private val _isLoading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Throwable>()
    private val _currentVideoId = MutableLiveData<String>()
    val currentVideoId: LiveData<String> = _currentVideoId
    private val _videoList = MutableLiveData<List<VideoHwInfo>>()
    val videoList: LiveData<List<VideoHwInfo>> = _videoList
    private val _collectionVideos = MutableLiveData<List<VideoHwInfo>>()
    val collectionVideos: LiveData<List<VideoHwInfo>> = _collectionVideos

    private val _panelVisible = MutableLiveData<Boolean>()
    val panelVisible: LiveData<Boolean> = _panelVisible

    private val _progress = MutableLiveData<Float>()
    val progress: LiveData<Float> = _progress

    private val _enterExam = MutableLiveData<String>()
    val enterExam: LiveData<String> = _enterExam

    /**
     * Holds the latest code and payload from downloadRecordVideo, using that function's codes: 0
     * error, 1 task update, 2 status, 3 finished path.
     */
    private val _downloadState = MutableLiveData<Pair<Int, Any>>()
    val downloadState: LiveData<Pair<Int, Any>> = _downloadState

    /**
     * The timestamp makes each request a distinct pair, even when the same vWorkId is asked for
     * twice.
     */
    private val _playRequest = MutableLiveData<Pair<Long, String>>()
    val playRequest: LiveData<Pair<Long, String>> = _playRequest

    /**
     * Stays empty when no AccountDepend module is found; likeOrCancel then sends source 2 instead
     * of 1.
     */
    private var currentUserId: String = ""

    /**
     * Set to false in init when the user's own video has review status 1 or 4, and otherwise
     * changed only through setHasMore.
     */
    private var hasMore = true

    /**
     * Volatile flag that deleteVideo raises after a successful delete; callers poll it through
     * isNeedRefresh.
     */
    @Volatile
    private var needRefresh = false

    init {
        // Global homework parameters are set before any loading, because selectVideo later reads
        // them to build its event map.
        HomeworkParams.getInstance().setParams(bankeId, examId, keciId, sourceType)
        if (sourceType == 0) {
            // Cache hit: both lists are filled synchronously from the collection videos, and the
            // loading flag is left untouched.
            repo.findExamAndCollection(bankeId, examId)?.let {
                _videoList.value = it.second!!.videos
                _collectionVideos.value = it.second!!.videos
            } ?: run {
                // Cache miss: the fetch fills the cache, and the success branch reads the lists
                // back from it rather than from the emitted value.
                repo.fetchExamAndCollection(bankeId, examId).subscribe({
                    // The double !! relies on the fetch having stored a pair with a non-null
                    // second part; otherwise this throws inside the success callback.
                    _videoList.value = repo.findExamAndCollection(bankeId, examId)!!.second!!.videos
                    _collectionVideos.value = repo.findExamAndCollection(bankeId, examId)!!.second!!.videos
                    _isLoading.value = false
                }, {
                    _error.value = it
                    _isLoading.value = false
                    when (it) {
                        is RxZipException -> {
                            if (it.channel.isNotEmpty()) {
                                Logger.d("jdoe", "zipChannel: ${it.channel}")
                            }
                        }
                    }
                }).let { disposables.add(it) }
            }
        } else {
            // Non-zero sourceType uses the result-and-collection cache instead of the exam cache.
            repo.findResultAndCollection(bankeId, examId)?.let {
                var videos: MutableList<VideoHwInfo> = ArrayList()
                videos.clear()
                // In self view with the user's own video present, the feed holds only that one
                // video; otherwise it holds the whole collection.
                if (selfView && it.first.userVideoInfo != null) {
                    if (it.first.userVideoInfo!!.reviewStatus == 1) {
                        hasMore = false
                    } else if (it.first.userVideoInfo!!.reviewStatus == 4) {
                        hasMore = false
                    }
                    videos.add(0, it.first.userVideoInfo!!.info)
                } else {
                    videos.addAll(it.second!!.videos)
                }

                _videoList.value = videos

                _collectionVideos.value = it.second!!.videos
            }
                    ?: run {
                        // Same list building as the cached branch, but run when the fetch emits,
                        // after which loading is cleared.
                        repo.fetchResultAndCollection(bankeId, examId).subscribe({
                            var videos: MutableList<VideoHwInfo> = ArrayList()
                            videos.clear()
                            if (isSelfView() && it.first.userVideoInfo != null) {
                                if (it.first.userVideoInfo!!.reviewStatus == 1) {
                                    hasMore = false
                                } else if (it.first.userVideoInfo!!.reviewStatus == 4) {
                                    hasMore = false
                                }
                                videos.add(0, it.first.userVideoInfo!!.info)
                            } else {
                                videos.addAll(it.second.videos)
                            }

                            _videoList.value = videos

                            _collectionVideos.value = it.second.videos
                            _isLoading.value = false
                        }, {
                            _error.value = it
                            _isLoading.value = false
                            when (it) {
                                is RxZipException -> {
                                    if (it.channel.isNotEmpty()) {
                                        Logger.d("jdoe", "zipChannel: ${it.channel}")
                                    }
                                }
                            }
                        }).let { disposables.add(it) }
                    }
        }
        // Set after both branches, so the requested video is current even before an async fetch
        // finishes.
        _currentVideoId.value = videoId
        needRefresh = false

        // The lookup may return null, which leaves currentUserId empty.
        val depend: AccountDepend? = ModuleLocator.getInstance(AccountDepend::class.java)
        depend?.let {
            currentUserId = it.userId
        }
    }

    fun isSelfView(): Boolean {
        return selfView
    }

    fun setHasMore(b: Boolean) {
        hasMore = b
    }

    fun isHasMore(): Boolean {
        return hasMore
    }

    fun selectVideo(position: Int, isAuto: Boolean) {
        val videos = _videoList.value!!
        // Positions at or past the end are ignored, so a stale index after the list shrinks does
        // nothing.
        if (position >= videos.size) {
            return
        }
        _currentVideoId.value = videos[position].videoId

        // Only manual selections are reported; automatic advances send no event.
        if (!isAuto) {
            TeaEventSender.sendEvent("play_next_video", HomeworkParams.getInstance().toRequestMap())
        }
    }

    fun likeOrCancel(vWorkId: String, isCancel: Boolean) {
        var source = 1;
        // Source is 1 for a known user and 2 when no user id was found in init.
        if (currentUserId.isEmpty()) {
            source = 2;
        }
        // The catch only sees exceptions thrown while building or subscribing; failures delivered
        // later through the stream go to the ignoring consumers.
        try {
            if (isCancel) {
                repo.submitWork(examId, CancelLikeRequest(source, vWorkId))
                        .subscribe(SuccessIgnoringConsumer, DeleteErrorIgnoringConsumer)
                        .let { disposables.add(it) }
            } else {
                repo.submitAnswer(examId, LikeRequest(source, vWorkId))
                        .subscribe(ResultIgnoringConsumer, CancelErrorIgnoringConsumer)
                        .let { disposables.add(it) }
            }
        } catch (th: Throwable) {
            when (th) {
                is ApiServerException -> {
                }
                else -> {
                    th.printStackTrace()
                    _error.value = th
                }
            }
        }
    }

    fun deleteVideo() {
        var i = -1

        // Records the position of the current video; if the id appears more than once, the last
        // match wins, and i stays -1 when nothing matches.
        _videoList.value?.forEachIndexed { index, videoHwInfo ->
            if (videoHwInfo.videoId == _currentVideoId.value) {
                i = index
            }
        }

        // The ids come from the user's own video in the result cache and from the first question
        // of the first section; without both, nothing is sent.
        val result = repo.findResultAndCollection(bankeId, examId)?.first
        val videoId = result?.userVideoInfo?.info?.vWorkId
        val itemId = result?.examination?.sections?.get(0)?.questions?.get(0)?.quesMeta?.quesId
        // The refreshed list is read again from the cache on success, so the new current video
        // follows that list.
        if (videoId != null && itemId != null) {
            repo.reportComplaint(videoId, examId, itemId).io2Main().subscribe({
                needRefresh = true
                if (isSelfView()) {
                    // In self view the feed held only the user's video, so it becomes empty and
                    // the current id below becomes "".
                    _videoList.value = emptyList()
                } else {
                    _videoList.value = repo.findResultAndCollection(bankeId, examId)!!.second!!.videos
                }
                // After removal the deleted index points at the following video, or past the end
                if (i >= 0 && i + 1 >= _videoList.value!!.size) {
                    // Example: with A, B, C and B current, i is 1; the refreshed A, C has size 2,
                    // so 1 + 1 >= 2 and C, the last item, becomes current.
                    _currentVideoId.value = if (_videoList.value.isNullOrEmpty()) "" else _videoList.value!!.last().videoId
                } else if (i >= 0) {
                    // Example: with A, B, C, D and B current, the refreshed A, C, D still has
                    // index 1, so C becomes current.
                    _currentVideoId.value = if (_videoList.value.isNullOrEmpty()) "" else _videoList.value!![i].videoId
                }
                ToastUtils.showToast(BaseApplication.applicationContext, "删除成功")
            }, {
                // Server errors are swallowed, and any other error is published to _error.
                when (it) {
                    is ApiServerException -> {
                    }
                    else -> {
                        it.printStackTrace()
                        _error.value = it
                    }
                }
            }).let { disposables.add(it) }
        }
    }

    fun downloadVideo() {
        // Runs only when the cached result has the user's own video work id; otherwise it does
        // nothing.
        repo.findResultAndCollection(bankeId, examId)?.first?.userVideoInfo?.info?.vWorkId?.let {
            repo.downloadRecordVideo(examId, it, disposables) { code, value ->
                _downloadState.value = Pair(code, value)
                // Code 3 carries the finished task path as a String, which is then copied to the
                // gallery folder.
                if (code == 3) saveDownloadVideo(value as String)
            }
        }

    }

    fun isNeedRefresh(): Boolean {
        return needRefresh
    }

    fun startExam() {
        // On success the exam id plus the current time is posted, so each start yields a new
        // string; errors are dropped.
        repo.fetchWork(examId).subscribe({
            _enterExam.value = examId + System.currentTimeMillis()
        }, NoOpErrorConsumer).let { disposables.add(it) }
    }

    fun togglePanel() {
        // The first toggle, when no value exists yet, shows the panel.
        if (_panelVisible.value == null) {
            _panelVisible.value = true
        } else {
            _panelVisible.value = !_panelVisible.value!!
        }
    }

    fun setProgress(process: Float) {
        _progress.value = process
    }

    fun isCurrentUserVideo(): Boolean {
        val result = repo.findResultAndCollection(bankeId, examId)?.first
        // True only when the cached result has a user video whose owner id equals the id read in
        // init.
        return result != null && result.userVideoInfo != null
                && result.userVideoInfo!!.info.userId == currentUserId
    }

    fun currentExamination(): UserExamination? {
        // Reads the same cache that init used for this sourceType.
        return if (sourceType == 0) {
            repo.findExamAndCollection(bankeId, examId)?.first?.examination
        } else {
            repo.findResultAndCollection(bankeId, examId)?.first?.examination
        }
    }

    fun playVideoWork(vWorkId: String) {
        repo.deleteWork(vWorkId).io2Main().subscribeSuccessError(disposables, {

        }, {

        })
    }

    fun requestPlay(vWorkId: String) {
        // Pairing with the current time gives each request a new value even for a repeated id.
        _playRequest.value = Pair(System.currentTimeMillis(), vWorkId)
    }

    fun saveDownloadVideo(taskPath: String) {
        val sourceFile = File(taskPath)
        // Creates the target folder under external storage first, so the copy has somewhere to go.
        val desFolder = File(Environment.getExternalStorageDirectory().absolutePath + "/DCIM/DemoSchool")
        desFolder.mkdirs()
        val videoId = repo.findResultAndCollection(bankeId, examId)?.first?.userVideoInfo?.info?.videoId
        // The name comes from the cached videoId, or the source name before its first dot; for
        // example, abc.tmp gives abc.mp4.
        val desFile = File(
                desFolder.absolutePath + "/" + (videoId
                        ?: sourceFile.name.split(".")[0]) + ".mp4")
        // An existing target counts as success, and no copy is made.
        if (desFile.exists()) {
            ToastUtils.showToast(BaseApplication.applicationContext, "下载成功，已存到系统相册")
        } else if (sourceFile.exists()) {
            // The path is mapped through FileCopyFunction, so the copy runs inside the stream, and
            // on success the copied file is added to the gallery.
            Single.just(desFile.absolutePath)
                    .map(FileCopyFunction(sourceFile))
                    .io2Main()
                    .subscribeSuccessError(disposables, {
                        VideoUtils.addToGallery(BaseApplication.applicationContext, it)
                        ToastUtils.showToast(BaseApplication.applicationContext, "下载成功，已存到系统相册")
                    }, {
                        ExceptionMonitor.report(it, "File copy error")
                        ToastUtils.showToast(BaseApplication.applicationContext, "操作失败，请重试")
                    })
        } else {
            // Reached when neither the target nor the downloaded source file exists.
            ToastUtils.showIconToast(BaseApplication.applicationContext, 0, R.string.download_fail)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Delegates to the MainScope created above, which makes this class a main-thread
     * CoroutineScope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}

/**
 * Fetches the record of the video work [vWorkId] and downloads its video. [onState] hears each step with its code:
 * 0 an error, 1 a task update, 2 a status code, 3 a finished path.
 */
internal fun VideoHomeworkService.downloadRecordVideo(
    examId: String,
    vWorkId: String,
    disposables: CompositeDisposable,
    onState: (Int, Any) -> Unit
) {
    // The record's videoModel JSON is parsed into a VideoRef, wrapped in a VideoModel and handed
    // to the downloader.
    fetchRecord(examId, vWorkId).io2Main().subscribeSuccessError(disposables, {
        val ref = VideoRef()
        ref.extractFields(JSONObject(it.videoModel))

        val videoModel = VideoModel()
        videoModel.setVideoRef(ref)

        // Each downloader callback is mapped onto one state code, so the caller sees a single
        // stream of code and payload pairs.
        VideoDownloader.startDownload(videoModel, object : DownloadCallback {
            override fun onStatusChanged(statusCode: Int) {
                onState(2, statusCode)
            }

            override fun onTaskUpdated(task: DownloadTask) {
                onState(1, task)
            }

            override fun onPathReady(taskPath: String) {
                onState(3, taskPath)
            }

            override fun onError(error: Error) {
                onState(0, error)
            }
        })
    }, {
        // A failed record fetch reports code 0, the same code as a downloader error, so callers
        // cannot tell the two apart by code alone.
        onState(0, it)
    })
}
