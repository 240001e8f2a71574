/*
 * Runs the one-time startup of the classroom SDK, setting up config, settings, UI, monitoring,
 * NTP, authorization, channel, web bridge, courseware and low-memory hooks in a fixed order.
 * ClassroomConfig2.init goes first because other classes, such as CacheManager and
 * PreloadManager2, read ClassroomConfig2.get(). Two jobs run later. A playback cleanup runs on an
 * RxJava io thread and reports through the nested Consumer and Action objects, and a Gecko update
 * is posted to a handler two seconds after init. The nested objects are stateless singletons
 * passed in as callbacks.
 */
package com.edu.classroom.core

import android.annotation.SuppressLint
import android.app.Application
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.gecko.GeckoUpdater
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ntp.NtpInitializer
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.SdkMonitorInitializer
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.webview.WebViewBridgeInitializer
import com.edu.classroom.channel.ChannelManagerAgent
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.core.lowmemory.LowMemoryCallbacks
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ClassroomInitializer {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Set before any other setup step, so a second call throws even if the first call failed
         * partway through.
         */
        private var inited = false
        /**
         * Used only to post delayed runnables; its message callback does nothing.
         */
        private val handler: WeakHandler = WeakHandler(NoOpWeakHandler)

        @JvmStatic
        @SuppressLint("CheckResult")
        fun init(config: ClassroomConfig2) {
            if (PatchProxy.proxy(arrayOf<Any>(config), this, changeQuickRedirect, false, 27044).isSupported) {
                return
            }
            // Init must run once per process; a repeated call is rejected with an exception rather
            // than ignored.
            if (inited) {
                throw RuntimeException("Classroom has inited")
            }
            inited = true
            ClassroomConfig2.init(config)
            CoreSettingsManager.initialize()
            UiConfig.init(UiConfig.Builder().build())
            SdkMonitorInitializer.init(config)
            // 上报启动时的 NTP 状态
            NtpInitializer.initialize(NtpStateReporter)
            // AuthorizationManager 单例先初始化
            AuthorizationManager.inst()
            // The context must be an Application; otherwise the cast throws ClassCastException
            // after the steps above have already run.
            val context = config.context as Application
            ChannelManagerAgent.init(context)

            WebViewBridgeInitializer.initBridge()
            // Runs the seven-day playback cleanup off the calling thread; its outcome is only
            // logged, through the callback objects.
            Observable.create(PlaybackCacheCleaner)
                    .subscribeOn(Schedulers.io())
                    .subscribe(CleanCountConsumer, CleanErrorConsumer, CleanSuccessAction)
            scheduleGeckoRefresh()
            //课件初始化
            CoursewarePipeline.initialize(config.context)
            // Registered on the Application, so LowMemoryCallbacks receives component callbacks
            // for the whole app.
            context.registerComponentCallbacks(LowMemoryCallbacks)
        }


        private fun scheduleGeckoRefresh() {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27046).isSupported) {
                // postDelayed takes milliseconds, so the Gecko update starts two seconds after
                // this call.
                handler.postDelayed(GeckoRefreshRunnable, 2000)
            }

        }

        object GeckoRefreshRunnable : Runnable {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27051).isSupported) {
                    return
                }
                GeckoUpdater.startUpdate()
            }
        }

        /**
         * Sends only a completion signal, with no items; RxJava routes any exception thrown inside
         * subscribe to CleanErrorConsumer instead of the init caller.
         */
        object PlaybackCacheCleaner : ObservableOnSubscribe<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun subscribe(emitter: ObservableEmitter<Int>) {
                if (PatchProxy.proxy(arrayOf(emitter), this, changeQuickRedirect, false, 27048).isSupported) {
                    return
                }
                // 清理七天前的回放缓存
                val cacheRoomIds = ClassroomPlaybackDatabase.getDatabase().playbackInfoDao().getRoomIdsAccessedBefore(System.currentTimeMillis() - 604800000L)
                // Each selected room is removed, one room at a time, from the playback info,
                // message and board tables.
                cacheRoomIds.forEach { roomId ->
                    ClassroomPlaybackDatabase.getDatabase().playbackInfoDao().deleteRoom(roomId)
                    ClassroomPlaybackDatabase.getDatabase().messageDao().deleteByRoomId(roomId)
                    ClassroomPlaybackDatabase.getDatabase().boardDao.clearRoom(roomId)
                }
                emitter.onComplete()
            }

        }

        object NtpStateReporter : Function0<Unit> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun invoke() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27047).isSupported) {
                    return
                }
                // Reported as 0 when the NTP clock is already synced and 1 when it is not, under
                // the widgets event with the scene set to other.
                val ntpState = if (NtpClock.isSynced()) 0 else 1
                val categoryJson = JSONObject().put("scene", "other")
                val metricJson = JSONObject().put("ntp_state_launch", ntpState);
                MonitorReporter.monitorEvent("widgets", metricJson, null, categoryJson)
            }
        }

        object CleanCountConsumer : Consumer<Int> {
            override fun accept(count: Int) {
                onCleanCount(count)
            }

            fun onCleanCount(count: Int) {
            }

        }

        object CleanErrorConsumer : Consumer<Throwable> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun accept(e: Throwable) {
                onCleanError(e)
            }

            fun onCleanError(e: Throwable?) {
                if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 27049).isSupported) {
                    return
                }
                // Only a debug log is written; the error is not passed on anywhere else.
                com.bytedance.common.utility.Logger.d("playback_clean", "fail")
            }
        }

        object CleanSuccessAction : Action {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27050).isSupported) {
                    return
                }
                // Called after the cleanup completes, once every selected room has been deleted.
                com.bytedance.common.utility.Logger.d("playback_clean", "success")
            }
        }


    }

    /**
     * Ignores every message; the handler is used only to run posted runnables.
     */
    object NoOpWeakHandler : WeakHandler.IHandler {
        override fun handleMsg(msg: Message) {}
    }
}
