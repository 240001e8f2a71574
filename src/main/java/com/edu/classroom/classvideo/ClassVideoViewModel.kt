/*
 * Keeps a classroom's media playback state in sync with two sources and feeds it to observers
 * through LiveData. The "player" and "page" state-machine fields go through onFsmStateChanged,
 * which records the current media status and posts full media snapshots. Live "player" messages go
 * through onPlayerData, which is gated on that recorded status and posts progress only. start()
 * wires both sources, fetches the room's media list for cover lookups and schedules delayed
 * preloads of each video. stop() drops the Rx subscriptions and cancels the coroutines launched in
 * this object's scope.
 */
package com.edu.classroom.classvideo

import androidx.lifecycle.MutableLiveData

import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.baselib.network.http.util.h
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.classvideo.api.VideoInfo
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.repo.ClassVideoRepository
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.PreloaderVidItemListener
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine

import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.Media
import edu.drariza.classvideo.MediaList
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.MediaType
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.page.PageData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

import javax.inject.Inject
import javax.inject.Named

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okio.ByteString

/**
 * The injected roomId is the only input to the media-list request, and this class is also the
 * CoroutineScope that the delayed preload jobs run in.
 */
class ClassVideoViewModel @Inject constructor(
    @Named
    private val roomId: String
) : MediaDataState, CoroutineScope {

    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var fsmManager: FsmEventHub

    @Inject
    lateinit var repo: ClassVideoRepository

    /**
     * Null until the first state-machine update that carries player data, and reset to null by any
     * later update without it.
     */
    private var currentFsmData: VideoPlayInfo? = null

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val tag = "VideoMessageHelper"

    /**
     * Keyed by MediaType value and replaced wholesale by each successful fetch; it stays empty
     * until the first one, so cover lookups find nothing before then.
     */
    private var mediaListMap = emptyMap<Int, MediaList>()

    /**
     * Read from the current map on every access, so it changes as soon as a fetch replaces the
     * map.
     */
    private val videoMediaList: MediaList?
        get() {
            return mediaListMap[MediaType.MediaType_Video.value]
        }

    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * mediaData carries progress from live player messages, while the other three LiveData fields
     * are fed only by state-machine updates.
     */
    override val mediaData = MutableLiveData<FSMMediaData>()

    override val mediaStatus = MutableLiveData<VideoPlayInfo>()

    override val mediaIds = MutableLiveData<List<String>>()

    override val fsmPlayerStatus = MutableLiveData<VideoInfo>()

    /**
     * Written only by onFsmStateChanged and read by onPlayerData to decide whether live progress
     * reports pass through.
     */
    private var currentMediaStatus: MediaStatus = PlayerData.DEFAULT_MEDIA_STATUS

    /**
     * Messages with null data are dropped before reaching onPlayerData.
     */
    private val playerListener =
        object : MessageObserver<PlayerData> {
            override fun onMessage(data: PlayerData?) {
                data?.let {
                    onPlayerData(it)
                }
            }
        }

    private fun onFsmStateChanged(
        data: PlayerData?,
        status: FsmField.FieldStatus?,
        pageData: PageData?
    ) {
        // With no player data, currentFsmData is cleared and nothing is posted, so observers keep
        // their last values.
        currentFsmData = data?.let {
            VideoPlayInfo(
                status ?: FsmField.FieldStatus.FieldStatusUnknown,
                it.media_status
            )
        }
        currentFsmData?.let {
            mediaStatus.postValue(it)
        }
        data?.let {
            // Updated before any LiveData post so the gate in onPlayerData sees the newest status.
            currentMediaStatus = it.media_status
            val mediaData = FSMMediaData().apply {
                identifier = it.identifier
                mediaType = it.media_type.value
                playProgress = it.play_progress.toInt()
                mediaStatus = it.media_status.value
                mediaId = it.media_id
                // Matches by identifier within the video list only, so audio media or an unmatched
                // identifier gives an empty list.
                coverUrls = videoMediaList?.media_list?.firstOrNull { media -> media.identifier == it.identifier }?.cover_urls ?: emptyList()
                // Posts the same cover list just assigned, and does so even when it is empty.
                mediaIds.postValue(coverUrls)
            }
            val playerStatus = VideoInfo(mediaData, status)
            fsmPlayerStatus.postValue(playerStatus)
        }
    }

    /**
     * For example, if the last state-machine status was paused, every live progress report is
     * dropped until a playing status arrives.
     */
    private fun onPlayerData(data: PlayerData) {
        // 媒体没在播放中，不需要播放器上报更新进度。
        if (currentMediaStatus != MediaStatus.Status_Playing) {
            return
        }
        // Only progress-related fields are set here, so mediaId and coverUrls keep FSMMediaData's
        // defaults.
        mediaData.postValue(FSMMediaData().apply {
            playProgress = data.play_progress.toInt()
            identifier = data.identifier
            mediaType = data.media_type.value
            mediaStatus = data.media_status.value
        })
    }

    override fun start() {
        // Runs on its own IO scope, separate from this object's scope, and is not awaited before
        // the fetch and subscriptions below.
        CoroutineScope(Dispatchers.IO).launch { initPreloader() }
        loadMediaData()
        // The callback gets both fields, but onFsmStateChanged does not use the page data.
        fsmManager.subscribe<CommonFieldData<PlayerData>, CommonFieldData<PageData>>(tag, "player", "page") { player, page ->
            onFsmStateChanged(player?.data, player?.status, page?.data)
        }.let {
            disposables.add(it)
        }

        messageDispatcher.subscribeType("player", playerListener)
    }

    /**
     * clear() disposes the state-machine subscription and the fetch while leaving the container
     * reusable, and cancel() ends any preload job still waiting out its delay.
     */
    override fun stop() {
        disposables.clear()
        cancel()
    }

    private fun loadMediaData() {
        // Requests both audio and video media for the room, with null as the second argument.
        val d = repo.fetchMediaData(
            roomId,
            null,
            listOf(
                MediaType.MediaType_Audio,
                MediaType.MediaType_Video
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer<Disposable> {
                ClassVideoLogger.logGetRoomMedia()
            })
            .subscribe(object :
                Consumer<GetMediaDataByMediaTypeResponse> {
                override fun accept(response: GetMediaDataByMediaTypeResponse) {
                    // Any other error number is ignored, leaving the previous map and scheduling
                    // no preloads.
                    if (response.err_no == ErrNo.SUCCESS) {
                        mediaListMap = response.media_map
                        // Each video with a non-empty identifier gets its own job. For example,
                        // three videos with one blank identifier schedule two preloads, each
                        // starting after 60,000 ms.
                        videoMediaList?.media_list?.filter { it.identifier.isNotEmpty() }
                            ?.forEach { media ->
                                this@ClassVideoViewModel.launch(Dispatchers.IO) {
                                    // 延迟一分钟后预加载视频
                                    delay(1 * 60 * 1000L)
                                    preloadVideo(media)
                                }
                            }
                    }
                }
            }, Consumer<Throwable> {
                ClassVideoLogger.logGetRoomMediaFailed(it)
                it.printStackTrace()
            })

        disposables.add(d)
    }

    /**
     * Any exception while creating the directory or starting the loader is logged and swallowed,
     * so start() continues either way.
     */
    private fun initPreloader() {
        try {
            val dir = File(
                StorageUtils.getFilesDirectory(
                    ClassroomConfig2.get().context, true
                ), "classVideoPreloader"
            )
            dir.mkdirs()
            TTVideoEngine.setStringValue(0, dir.absolutePath)
            TTVideoEngine.startDataLoader(ClassroomConfig2.get().context)
            ClassVideoLogger.i("initPreload - startDataLoader success")
        } catch (e: Exception) {
            ClassVideoLogger.w("initPreload - startDataLoader fail - e - $e")
            e.printStackTrace()
        }
    }

    /**
     * Called from the delayed IO jobs, and it adds one task to the engine per media item.
     */
    private fun preloadVideo(media: Media) {
        ClassVideoLogger.i("preloadVideos ${media.identifier}")
        val item = PreloaderVidItem(
            media.identifier,
            Resolution.SuperHigh,
            100 * 1024 * 1024L,
            false
        )
        item.mDashEnable = true
        item.mHttpsEnable = true
        // invoke() is called for each item, so every preload task gets the client that the factory
        // returns for that call.
        item.setNetworkClient(ClassroomConfig2.get().playerNetClientFactory.invoke())
        item.mApiVersion = 1
        // Supplies the engine with its request string for a video id. Each entry of a non-null
        // param map is passed through builder.a before the final builder.a() result is returned.
        item.mListener = object : PreloaderVidItemListener {
            override fun apiString(
                param: Map<String?, String?>?,
                videoId: String?,
                apiVersion: Int
            ): String {
                ClassVideoLogger.i("videoId $videoId apiVersion $apiVersion")

                val builder = h(PlayerApi.getVideoInfoUrl(videoId))
                param?.let {
                    it.entries.forEach { entry ->
                        builder.a(entry.key, entry.value)
                    }
                }
                return builder.a()
            }

            override fun authString(videoId: String?, apiVersion: Int): String {
                ClassVideoLogger.i("videoId $videoId apiVersion $apiVersion")
                return ""
            }

            override fun onUsingUrlInfos(urlInfos: List<com.ss.ttvideoengine.model.VideoInfo>?) {
                ClassVideoLogger.i("urlInfos $urlInfos")
            }
        }

        item.setCallBackListener(object : IPreLoaderItemCallBackListener {
            override fun preloadItemInfo(info: PreLoaderItemCallBackInfo?) {
                // Only these two key values are logged, and a null info or any other key is
                // ignored.
                if (info != null && info.key == 2) {
                    ClassVideoLogger.i("PreLoader SUCCEED")
                    val preLoadDataInfo = info.preloadDataInfo
                } else if (info != null && info.key == 3) {
                    val preLoadError = info.preloadError
                    ClassVideoLogger.i("PreLoader FAIL $preLoadError")
                }
            }
        })

        TTVideoEngine.addTask(item)
    }

    /**
     * Runs the decode on the IO dispatcher and suspends the caller until it finishes. Any
     * Throwable from decoding is logged and turned into null, so callers must handle a null
     * result.
     */
    suspend fun decodePageData(data: ByteString): PageData? {
        try {
            return withContext(Dispatchers.IO) {
                PageData.ADAPTER.decode(data)
            }
        } catch (e: Throwable) {
            Logger.e("class_video", "VideoDataDecoder - decodeAsync - fail - $e")
            return null
        }
    }
}
