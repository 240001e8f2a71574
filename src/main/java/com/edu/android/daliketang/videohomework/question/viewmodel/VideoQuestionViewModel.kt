package com.edu.android.daliketang.videohomework.question.viewmodel

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.service.VideoHomeworkService
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer
import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.course.api.bean.ShareItem
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.di.albumitem.ButtonItem
import com.edu.android.daliketang.videohomework.di.albumitem.ContentItem
import com.edu.android.daliketang.videohomework.di.albumitem.EmptyItem
import com.edu.android.daliketang.videohomework.di.albumitem.MyVideoItem
import com.edu.android.daliketang.videohomework.di.albumitem.TitleItem
import com.edu.android.daliketang.videohomework.di.albumitem.VideoAlbumFooterItem
import com.edu.android.daliketang.videohomework.di.albumitem.VideoAlbumHeaderItem
import com.edu.android.daliketang.videohomework.di.albumitem.VideoAlbumRowItem
import com.edu.android.daliketang.videohomework.widget.callback.BriefCardListener
import com.edu.android.daliketang.videohomework.widget.callback.VideoCardListener
import com.edu.android.daliketang.videohomework.widget.callback.VideoItemListener
import com.edu.android.exam.api.AudioInfo
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.UserVideoHwInfo
import com.edu.android.exam.support.ExamDataCache
import java.io.File
import javax.inject.Inject

/**
 * Backs the video homework's question page: the question (title, content, record button) and the
 * album of the class's submitted videos, two a row, paged. Type 0 reads the exam info (not yet
 * submitted); any other type reads the exam result with the user's own video.
 */
class VideoQuestionViewModel @Inject constructor(
    private var type: Int,
    private val bankeId: String,
    private val examId: String,
    private val keciId: String,
    private val repo: VideoHomeworkService
) : DisposableViewModel(), VideoItemListener, VideoCardListener, BriefCardListener {

    private val _items = MutableLiveData<Triple<Boolean, List<ViewItem>, List<ViewItem>>>()
    /** (scroll to top, question rows, album rows). */
    val items: LiveData<Triple<Boolean, List<ViewItem>, List<ViewItem>>> = _items
    private val _buttonState = MutableLiveData<Pair<Int, Int>>()
    val buttonState: LiveData<Pair<Int, Int>> = _buttonState
    private val _videoSelect = MutableLiveData<Triple<String, String, Boolean>>()
    /** (video id, question title, the user's own video). */
    val videoSelect: LiveData<Triple<String, String, Boolean>> = _videoSelect
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error
    private val _hasMore = MutableLiveData<Boolean>()
    val hasMore: LiveData<Boolean> = _hasMore
    private val _audioPlaying = MutableLiveData<Boolean>()
    val audioPlaying: LiveData<Boolean> = _audioPlaying
    private val _shareItem = MutableLiveData<ShareItem>()
    val shareItem: LiveData<ShareItem> = _shareItem
    private val _homeworkInfo = MutableLiveData<UserVideoHwInfo>()
    val homeworkInfo: LiveData<UserVideoHwInfo> = _homeworkInfo
    private val _gotoRecord = MutableLiveData<Pair<String, Boolean>>()
    val gotoRecord: LiveData<Pair<String, Boolean>> = _gotoRecord
    private val _clockInReward = MutableLiveData<ClockInResult>()
    val clockInReward: LiveData<ClockInResult> = _clockInReward
    private val _needRecord = MutableLiveData<Pair<String, Boolean>>()
    val needRecord: LiveData<Pair<String, Boolean>> = _needRecord
    private val _gotoRecordData = MutableLiveData<Pair<Int, Any>>()
    val gotoRecordData: LiveData<Pair<Int, Any>> = _gotoRecordData
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage
    private val _enterExamData = MutableLiveData<String>()
    val enterExamData: LiveData<String> = _enterExamData

    /** The examination handed to the record screen through ExamDataCache; set once the page has loaded. */
    var examDataId: String? = null
        private set

    private var loadingMore = false

    /** Plays the teacher's audio comment on the user's own video card. */
    private val commentAudio = TTVideoAudioPlayer("VideoHomeworkComment")

    init {
        load(false)
    }

    fun reload(newType: Int) {
        // A negative type (a result that only asked for a refresh) keeps the current one.
        if (newType >= 0) type = newType
        load(true)
    }

    fun retryLoad() {
        load(false)
    }

    private fun load(scrollToTop: Boolean) {
        HomeworkParams.getInstance().setParams(bankeId, examId, keciId, type)
        _loading.value = true
        val single = if (type == 0) {
            repo.fetchExamAndCollection(bankeId, examId).map { it.first.examination to it.second }
        } else {
            repo.fetchResultAndCollection(bankeId, examId).map { it.first.examination to it.second }
        }
        single.subscribe({
            examDataId = ExamDataCache.saveExamination(it.first)
            showItems(it.first, it.second, scrollToTop)
            _loading.value = false
        }, {
            _loading.value = false
            _error.value = it
        }).let { disposables.add(it) }
    }

    private fun currentExamination(): UserExamination? {
        return if (type == 0) repo.findExamAndCollection(bankeId, examId)?.first?.examination
        else repo.findResultAndCollection(bankeId, examId)?.first?.examination
    }

    private fun ownVideo(): UserVideoHwInfo? =
        if (type == 0) null else repo.findResultAndCollection(bankeId, examId)?.first?.userVideoInfo

    private fun showItems(examination: UserExamination, collection: ExamV1GetHomeworkCollectionResponse, scrollToTop: Boolean) {
        val question = ArrayList<ViewItem>()
        question.add(TitleItem(examination.paperName))
        (examination.sections.firstOrNull()?.questions?.firstOrNull() as? ExamData)?.let {
            question.add(ContentItem(it.quesTree.contentSpannable))
        }
        // 3 enables the record button: the exam is open and no video of the user's stands.
        val state = if (isExceedLimit(examination)) 4 else if (ownVideo() != null) 2 else 3
        val text = if (state == 4) R.string.video_submit_overdue else R.string.video_hw_start_record
        question.add(ButtonItem(state, BaseApplication.applicationContext.getString(text), true, R.drawable.ic_cqc_ing, this))
        // The user's own card: the submitted video with its share buttons and the teacher's comment, or the empty state.
        if (type != 0) repo.findResultAndCollection(bankeId, examId)?.first?.let { question.add(MyVideoItem(it, this, this, false)) }
        _buttonState.value = Pair(text, R.drawable.ic_cqc_ing)

        val album = ArrayList<ViewItem>()
        val videos = collection.videos
        if (videos.isEmpty()) {
            album.add(EmptyItem)
        } else {
            album.add(VideoAlbumHeaderItem(collection.submitCount))
            for (i in videos.indices step 2) {
                album.add(VideoAlbumRowItem(videos[i], videos.getOrNull(i + 1), this, false))
            }
            if (!collection.hasMore) album.add(VideoAlbumFooterItem(BaseApplication.applicationContext.getString(R.string.video_album_no_more), 20))
        }
        _hasMore.value = collection.hasMore
        _items.value = Triple(scrollToTop, question, album)
    }

    fun tryLoadMore() {
        if (loadingMore) return
        val collection = repo.findCollection(bankeId, examId) ?: return
        loadingMore = true
        repo.fetchCollectionPage(bankeId, examId, 6, collection.videos.size).subscribe({
            loadingMore = false
            currentExamination()?.let { examination -> showItems(examination, repo.findCollection(bankeId, examId)!!, false) }
        }, {
            loadingMore = false
            _hasMore.value = false
        }).let { disposables.add(it) }
    }

    fun resetLoadingMore() {
        loadingMore = false
    }

    fun isExceedLimit(): Boolean = currentExamination()?.let { isExceedLimit(it) } ?: false

    // An exam status past 3 (in progress) means the exam has closed, so no video can be recorded.
    private fun isExceedLimit(examination: UserExamination) = examination.examStatus > 3

    /** Enters the exam, then the record screen opens for the cached examination. */
    fun startRecord() {
        enterExam(false)
    }

    /** The question row's record button (its permissions granted) records as the page's own button does. */
    override fun goToRecord(examId: String) {
        startRecord()
    }

    /** The question row shows the question itself: nothing to open. */
    override fun goToQuestionContent() {
    }

    fun enterExam(reload: Boolean) {
        val id = examDataId ?: return
        repo.fetchWork(examId).subscribe({
            _needRecord.value = Pair(id, reload)
        }, {
            _error.value = it
        }).let { disposables.add(it) }
    }

    /** Deletes the user's own video; the page then falls back to type 0. */
    fun deleteVideo() {
        val result = repo.findResultAndCollection(bankeId, examId)?.first ?: return
        val vWorkId = result.userVideoInfo?.info?.vWorkId ?: return
        val itemId = result.examination.sections.firstOrNull()?.questions?.firstOrNull()?.quesMeta?.quesId ?: return
        repo.reportComplaint(vWorkId, examId, itemId).io2Main().subscribe({
            _gotoRecord.value = Pair(vWorkId, false)
        }, {
            _errorMessage.value = it.message ?: ""
        }).let { disposables.add(it) }
    }

    fun getVideoSavePath(): String {
        val videoId = ownVideo()?.info?.videoId ?: return ""
        return File(Environment.getExternalStorageDirectory().absolutePath + "/DCIM/DemoSchool", "$videoId.mp4").absolutePath
    }

    /** Downloads the user's own video; progress goes to gotoRecordData (0 error, 1 task, 2 status, 3 path). */
    fun downloadVideo() {
        val vWorkId = ownVideo()?.info?.vWorkId ?: return
        repo.downloadRecordVideo(examId, vWorkId, disposables) { code, value ->
            if (code == 3) File(value as String).copyTo(File(getVideoSavePath()), true)
            _gotoRecordData.value = Pair(code, value)
        }
    }

    fun fetchClockInReward() {
        val examination = currentExamination() ?: return
        repo.clockIn(examination.examinationId, 1).io2Main().subscribe({
            _clockInReward.value = it
        }, {
            _errorMessage.value = it.message ?: ""
        }).let { disposables.add(it) }
    }

    /** Pauses the comment audio and marks it not playing. */
    fun pauseAudio() {
        commentAudio.pause()
        _audioPlaying.value = false
    }

    override fun onCleared() {
        commentAudio.release()
        super.onCleared()
    }

    override fun onPlay() {
        commentAudio.play()
    }

    override fun onPause() {
        commentAudio.pause()
    }

    override fun onResume() {
        commentAudio.play()
    }

    override fun onRelease() {
        commentAudio.release()
    }

    /** Prepares the comment's audio (its id is a video id); a tap on the comment plays or pauses it. */
    override fun playAudio(audioInfo: AudioInfo?, playerListener: UniAudioPlayer.PlayerListener) {
        audioInfo ?: return
        commentAudio.prepare(audioInfo.audioId, audioInfo.audioId, 2, "", playerListener)
    }

    override fun onTeacherCommentClick() {
        if (commentAudio.isPlaying()) commentAudio.pause() else commentAudio.play()
    }

    override fun onShareWechat() {
        share(1)
    }

    override fun onSharePyq() {
        share(2)
    }

    /** Opens the own video's menu (download, delete). */
    override fun onShareMore() {
        ownVideo()?.let { _homeworkInfo.value = it }
    }

    // The share of the own video for the channel: the entry of its scene, else the first.
    private fun share(socializeType: Int) {
        val shareInfos = ownVideo()?.shareInfoList ?: return
        val info = shareInfos.firstOrNull { it.scene == socializeType } ?: shareInfos.firstOrNull() ?: return
        _shareItem.value = ShareItem(socializeType, info.title, info.content, info.image, info.url)
    }

    override fun onPlayClick(videoId: String, isSelf: Boolean) {
        _videoSelect.value = Triple(videoId, currentExamination()?.paperName ?: "", isSelf)
    }

    override fun onLikeClick(vWorkId: String, like: Boolean) {
        val request = if (like) repo.submitAnswer(examId, LikeRequest(1, vWorkId))
        else repo.submitWork(examId, CancelLikeRequest(1, vWorkId))
        request.subscribe(ResultIgnoringConsumer, CancelErrorIgnoringConsumer).let { disposables.add(it) }
    }

    override fun onPlayStateChanged(questionId: String, isStart: Boolean) {
        _audioPlaying.value = isStart
    }

    override fun onBufferingChanged(questionId: String, isBuffering: Boolean) {
    }
}
