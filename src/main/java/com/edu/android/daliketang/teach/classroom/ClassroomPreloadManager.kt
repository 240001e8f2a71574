/*
 * Starts classroom preloading when the app comes to the foreground or the user logs in, but only
 * if settings enable it, the privacy notice has been shown and the user is logged in. tryPreload
 * fetches the preload room list from the repository, keeps it only when non-empty, turns it into
 * room ids, asks ClassroomApi for preload info for those ids, and passes the resulting map to
 * handlePreloadInfo. handlePreloadInfo caches parsed enter-room args, warms the RTC engine for one
 * live room and preloads courseware for every entry. preloadDisposable keeps only the newest
 * pipeline alive, and an empty room list makes the completion step destroy the engine. Each method
 * first asks PatchProxy with changeQuickRedirect and, when the call is supported, returns its
 * result instead of running the body.
 */
package com.edu.android.daliketang.teach.classroom

import android.annotation.SuppressLint
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.thirdsdk.helper.PrivacyProtectionChecker
import com.edu.android.daliketang.teach.RoomInfoCache
import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs
import com.edu.android.daliketang.teach.entity.parsePreloadRoomExtra
import com.edu.android.daliketang.teach.entity.PreloadRoomInfo2
import com.edu.android.daliketang.teach.entity.RoomListResponse
import com.edu.android.daliketang.teach.repo.EVRoomRepository
import com.edu.android.daliketang.teach.service.ClassroomApi
import com.edu.android.settings.SettingsConfig
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.courseware.api.provider.CoursewareProvider
import com.edu.classroom.courseware.api.provider.entity.CoursewarePreloadInfo
import com.edu.classroom.rtc.manager.engine.EngineRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.CompetitionMode
import edu.drariza.common.PreloadRoomInfo
import edu.drariza.common.RoomTeachType
import edu.drariza.courseware.GetRoomPreloadInfoRequest
import edu.drariza.courseware.GetRoomPreloadInfoResponse
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ClassroomPreloadManager {
    /**
     * Built on the first getRepo call and reused afterwards, so every tryPreload shares one
     * repository.
     */
    private val repoLazy = lazy {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this, changeQuickRedirect,
            false, 15444
        )
        if (patchProxyResult.isSupported) {
            return@lazy patchProxyResult.result as EVRoomRepository
        }
        EVRoomRepository()
    }

    /**
     * Going to the background is only logged; coming back to the foreground runs tryPreload again,
     * which replaces any preload still in flight.
     */
    private val appStateListener = object : ActivityStack.ForegroundListener {
        override fun onBackground() {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this, changeQuickRedirect,
                    false, 15441
                ).isSupported) {
                return
            }
            Logger.d(TAG, "onAppBackground")
        }

        override fun onForeground() {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this, changeQuickRedirect,
                    false, 15442
                ).isSupported) {
                return
            }
            Logger.d(TAG, "onAppForeground")
            tryPreload()
        }
    }

    /**
     * Nothing here preloads by itself; foreground and login events only trigger tryPreload after
     * this has been called, and logout is ignored.
     */
    fun registerListeners() {
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect,
                false, 15434
            ).isSupported) {
            return
        }
        ActivityStack.addForegroundListener(appStateListener)
        ModuleManager.getModule(AccountDepend::class.java).registerAccountListener(object :
            AccountDepend.AccountListener {
            override fun onLogin() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this, changeQuickRedirect,
                        false, 15440
                    ).isSupported
                ) {
                    return
                }
                tryPreload()
            }

            override fun onLogout() {
            }
        })
    }

    /**
     * Subscription of the latest tryPreload chain, kept so a later call can cancel one that has
     * not finished.
     */
    private var preloadDisposable: Disposable? = null

    @JvmStatic
    fun tryPreload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this, changeQuickRedirect,
                false, 15436
            ).isSupported) {
            return
        }
        // The checks run in order (setting, privacy notice, login), and any one that fails returns
        // before the running preload is cancelled.
        if (!SettingsConfig.isClassroomPreload()) {
            return
        }

        if (!PrivacyProtectionChecker.isPrivacyProtectionShown(BaseApplication.applicationContext)) {
            return
        }
        val isLogin =
            ModuleManager.getModule(AccountDepend::class.java).isLogin
        ClassroomLogger.i(
            TAG + ": tryPreload begin.. " +
                    "current login = $isLogin"
        )

        if (!isLogin) {
            return
        }

        // Disposing the old chain first stops an older response from being handled after a newer
        // request has started.
        preloadDisposable?.let {
            if (!it.isDisposed) {
                preloadDisposable?.dispose()
            }
        }
        // Written by the filter and read by the completion action; it stays null if the fetch
        // emits nothing and is empty when the server sends an empty list.
        var roomListResponse: ArrayList<PreloadRoomInfo2>? = null
        val observable = getRepo().fetchPreloadRoomList()
            .filter(Predicate<RoomListResponse> { response ->
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(response),
                    this, changeQuickRedirect,
                    false, 15446
                )
                if (patchProxyResult.isSupported) {
                    return@Predicate patchProxyResult.result as Boolean
                }
                roomListResponse = response.roomList
                // For example, a response with roomList of size 0 fails here, nothing goes
                // downstream, and only the completion action runs.
                response.roomList != null && response.roomList!!.size > 0
            })
            .map(Function<RoomListResponse, List<String>> {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(it),
                    this, changeQuickRedirect,
                    false, 15447
                )
                if (patchProxyResult.isSupported) {
                    return@Function patchProxyResult.result as List<String>
                }
                // The non-null assertion holds because the filter has already passed only
                // non-empty lists.
                it.roomList!!.map { info -> info.roomId }
            })
            .flatMapObservable(Function<List<String>, ObservableSource<out Map<String, PreloadRoomInfo>>> {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(it),
                    this, changeQuickRedirect,
                    false, 15448
                )
                if (patchProxyResult.isSupported) {
                    return@Function patchProxyResult.result as ObservableSource<out Map<String, PreloadRoomInfo>>
                }
                ClassroomLogger.i(TAG + ": preload room_id list: $it")
                // All ids go to the server in one request rather than one request per room.
                requestPreloadInfo(it)
            })
        preloadDisposable = observable.applySchedulers()
            .subscribe(Consumer<Map<String, PreloadRoomInfo>> {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this, changeQuickRedirect,
                        false, 15449
                    ).isSupported) {
                    return@Consumer
                }
                ClassroomLogger.i("$TAG: preload room info: $it")
                handlePreloadInfo(it)
            }, Consumer<Throwable> {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this, changeQuickRedirect,
                        false, 15450
                    ).isSupported) {
                    return@Consumer
                }
                // An error skips the completion action, so the engine is not destroyed on failure.
                ClassroomLogger.e("$TAG: preload error: ${it.stackTraceToString()}")
            }, Action {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this, changeQuickRedirect,
                        false, 15451
                    ).isSupported) {
                    return@Action
                }
                // A list with rooms reaches here after handlePreloadInfo and keeps the engine; a
                // null or empty list has nothing to warm, so the engine is released.
                if (roomListResponse.isNullOrEmpty()) {
                    EngineRegistry.tryDestroyEngine(true)
                    ClassroomLogger.i("$TAG: nothing to preload")
                }
            })
    }

    /**
     * Public so callers can also request preload info for chosen room ids; handlePreloadInfo
     * treats the map keys as room ids.
     */
    fun requestPreloadInfo(roomIds: List<String>): Observable<Map<String, PreloadRoomInfo>> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(roomIds),
            this, changeQuickRedirect,
            false, 15437
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Observable<Map<String, PreloadRoomInfo>>
        }
        val request = GetRoomPreloadInfoRequest(roomIds)
        return ClassroomConfig2.get().networkExecutor.create(ClassroomApi::class.java)
            .getPreloadInfo(request, NetworkDefaults.getDefaultConfig())
            .map(Function<GetRoomPreloadInfoResponse, Map<String, PreloadRoomInfo>> {
                val mapProxyResult = PatchProxy.proxy(
                    arrayOf(it),
                    this, changeQuickRedirect,
                    false, 15443
                )
                if (mapProxyResult.isSupported) {
                    return@Function mapProxyResult.result as Map<String, PreloadRoomInfo>
                }
                it.preload_info_map
            })
    }

    @SuppressLint("CheckResult")
    private fun handlePreloadInfo(map: Map<String, PreloadRoomInfo>) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(map),
                this, changeQuickRedirect,
                false, 15438
            ).isSupported) {
            return
        }

        // With an empty map nothing is cached, no engine is warmed and no courseware is preloaded.
        if (map.isEmpty()) {
            return
        }
        ClassroomLogger.i("$TAG: preload room extra data")
        // Makes sure only the first live-type room in the map's iteration order warms the engine,
        // even when several are live.
        var expectedPreloadLiveRoom = false

        for ((key, roomInfo) in map) {
            // An entry whose extra does not parse is skipped for caching and engine warm-up but
            // still takes part in courseware preloading below.
            parsePreloadRoomExtra(roomInfo.extra)?.let {
                val enterRoomArgs = LiveEnterRoomArgs(key)
                enterRoomArgs.preloadRoomExtra = it
                //上报preload_room_extra解析结果
                ClassroomLogger.i("preload_extra_decode_success",
                    Bundle().apply {
                        putString("extra", enterRoomArgs.toString())
                    })
                // Cached args let a later room entry reuse the preloaded extra for this room id.
                RoomInfoCache.putRoomInfo(enterRoomArgs)
                if (!expectedPreloadLiveRoom && enterRoomArgs.preloadRoomExtra.room_teach_type == RoomTeachType.RoomTeachTypeLive.value) {
                    expectedPreloadLiveRoom = true
                    //只预热第一个直播类型的room
                    val isServerOnline =
                        PreferenceStore
                            .getAppPrefs(BaseApplication.getInstance())
                            .getBoolean("server_online", true)
                    EngineRegistry.companion.preloadEngine(
                        BaseApplication.applicationContext, roomInfo.rtc_app_id,
                        isServerOnline,
                        enterRoomArgs.preloadRoomExtra.competition_config.competition_mode ==
                                CompetitionMode.CompetitionModeMiniGroup.value
                    )

                }
            }
        }
        // No scheduler is applied here, so the courseware preload runs on the thread that calls
        // handlePreloadInfo, and the empty error handler ignores any failure.
        Completable.create { emitter ->
            if (PatchProxy.proxy(
                    arrayOf(emitter),
                    this, changeQuickRedirect,
                    false, 15445
                ).isSupported) {
                return@create
            }
            val list = mutableListOf<CoursewarePreloadInfo>()
            // Builds one entry per room with that room's single courseware id.
            map.forEach { (_, info) ->
                list.add(
                    CoursewarePreloadInfo(info.room_id, listOf(info.courseware_id))
                )
            }
            CoursewareProvider.preloadCourseware(list)
            emitter.onComplete()
        }.subscribe({ }, {
        })
    }

    private fun getRepo(): EVRoomRepository {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this, changeQuickRedirect,
            false, 15435
        )
        return (if (patchProxyResult.isSupported) {
            val result = patchProxyResult.result
            result
        } else repoLazy.value) as EVRoomRepository
    }

    private const val TAG = "ClassroomPreloadManager"

    /**
     * Shared by all PatchProxy.proxy calls in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
