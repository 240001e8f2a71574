/*
 * Connects a classroom room to its courseware. On room entry it sets global webview flags from a
 * gray-release map and the device id, then decodes the first page from the room state and handles
 * it on a main-thread coroutine. Interactive status is fetched from a network service, and two
 * consumer classes turn the Rx success and error paths into one callback. `release` subscribes to
 * the group auth stream and dispatches the current user's courseware auth status. Most methods
 * first ask `PatchProxy` whether a redirect handles the call, and return early when it does.
 */
package com.edu.classroom.courseware

import android.annotation.SuppressLint
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.room.RoomEventHandler
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.GroupAuth
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetInteractiveStatusResponse
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.PageData

import io.reactivex.Completable
import io.reactivex.functions.Consumer

import javax.inject.Inject
import javax.inject.Named

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@ClassroomScope
class CoursewareRoomManager @Inject constructor(@Named private val roomId: String) : BaseCoursewareManager(roomId), RoomEventHandler, CoroutineScope {

    /**
     * `MainScope` uses the main dispatcher with a supervisor job, and it backs `coroutineContext`,
     * so `launch` in `enterRoom` runs on the main thread.
     */
    private val coroutineScope2: CoroutineScope = MainScope()

    /**
     * Turns an Rx error into the shared callback as (null status, throwable). A null callback
     * means errors are silently dropped.
     */
    class ErrorConsumer(private val function2: ((InteractiveStatusInfo?, Throwable?) -> Unit)?) : Consumer<Throwable> {

        override fun accept(th: Throwable) {
            handleError(th)
        }

        fun handleError(th: Throwable?) {
            // When the redirect reports the call as supported, the patched code has handled it and
            // this body is skipped.
            if (PatchProxy.proxy(arrayOf<Any?>(th), this, patchRedirect, false, 27542).isSupported) {
                return
            }
            val function2Var = this.function2
            if (function2Var != null) {
                function2Var.invoke(null, th)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Turns an Rx success into the shared callback as (response status, null error). If the
     * response is null, the status passed on is null too.
     */
    class StatusConsumer(private val function2: ((InteractiveStatusInfo?, Throwable?) -> Unit)?) : Consumer<GetInteractiveStatusResponse> {

        override fun accept(getInteractiveStatusResponse: GetInteractiveStatusResponse) {
            handleStatus(getInteractiveStatusResponse)
        }

        fun handleStatus(getInteractiveStatusResponse: GetInteractiveStatusResponse?) {
            if (PatchProxy.proxy(arrayOf<Any?>(getInteractiveStatusResponse), this, patchRedirect, false, 27541).isSupported) {
                return
            }
            val function2Var = this.function2
            if (function2Var != null) {
                function2Var.invoke(getInteractiveStatusResponse?.status, null)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * `super<RoomEventHandler>` picks the interface's default over `BaseCoursewareManager`, since
     * both supertypes declare this method.
     */
    override fun onRoomEntered() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27532).isSupported) {
            return
        }
        super<RoomEventHandler>.onRoomEntered()
    }

    override fun onRoomExited() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27533).isSupported) {
            return
        }
        super<RoomEventHandler>.onRoomExited()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27526).isSupported) {
            return
        }
        // After the base release, this subscribes again to group auth so that an auth status is
        // still dispatched.
        super.release()
        fetchInitialCourseware()
    }

    @SuppressLint("CheckResult")
    override fun queryInteractiveStatus(courseId: String, pageId: String, seqId: Long, onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(courseId, pageId, seqId, onLoad), this, patchRedirect, false, 27527).isSupported) {
            return
        }
        // The room id comes from injection, and only course, page and sequence ids vary per call.
        val request = GetInteractiveStatusRequest.Builder().room_id(roomId).seq_id(seqId).courseware_id(courseId).page_id(pageId).build()
        val api = ClassroomConfig2.get().networkExecutor.getService(CoursewareApi::class.java)
        // The `Disposable` returned by `subscribe` is not kept, which the `CheckResult`
        // suppression allows, so the request cannot be cancelled from here.
        RxUtils.applySchedulers(api.getInteractiveStatus(request)).subscribe(StatusConsumer(onLoad), ErrorConsumer(onLoad))
    }

    private fun fetchInitialCourseware() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27528).isSupported) {
            return
        }
        // The user id is read once per call, so each auth emission is matched against the id
        // captured at subscribe time.
        val uid = ClassroomConfig2.get().accountInfo.userId.invoke()
        RxUtils.subscribe(authorizeManager.getGroupAuthObservable(), disposables(), { auth: GroupAuth ->
            // Courseware permission of the current user, no permission when any level is missing
            val status = auth.UserAuthMap?.get(uid)?.AuthMap?.get(AuthType.AuthTypeCourseware.value)?.auth_status
                ?.let { AuthStatus.fromValue(it.value) }
                ?: AuthStatus.AuthStatusNoAuth
            // Any missing level (user, auth map or courseware entry) falls back to
            // `AuthStatusNoAuth` before dispatch.
            dispatchAuthStatus(status)
        }, { error: Throwable ->
            dispatchAuthStatus(AuthStatus.AuthStatusNoAuth)
            error.printStackTrace()
        })
    }

    override fun enterRoom(result: RoomBaseInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, patchRedirect, false, 27529).isSupported) {
            return
        }
        onEnterRoom(result)
        if (result is LiveRoomInfo) {
            // A missing `half_cw_to_rtc` entry defaults the switch to true. For example, with
            // device "half" and no entry, both flags become true and `needInit` is not completed.
            // With any other device the flags are false, but `needInit` still stays open because
            // the switch is true.
            val switch = result.moduleGrayMap["half_cw_to_rtc"]?.switch_ ?: true
            CoursewareLogger.info("LiveCoursewareManagerImpl onEnterRoom switch = $switch")
            if (ClassroomConfig2.get().deviceId == "half" || ClassroomConfig2.get().deviceId == "halfgroup") {
                CoursewareWebViewManager.interactiveOnly = switch
                WebViewPool.preloadDisabled = switch
            } else {
                CoursewareWebViewManager.interactiveOnly = false
                WebViewPool.preloadDisabled = false
            }
            if (!switch) {
                // `needInit` completes only when the gray switch is explicitly false.
                needInit.onComplete()
            }
        }
        // This is reported for every room type, before the `LiveRoomInfo` check below.
        QualityMonitor.reportPreCoursewareDuration1()
        val liveRoomInfo2 = result as? LiveRoomInfo
        if (liveRoomInfo2 != null) {
            // Without room state the first page is never handled.
            val fsm = liveRoomInfo2.fsm ?: return
            val byteString = fsm.page?.data
            if (byteString != null) {
                try {
                    // Malformed bytes make `decode` throw. This try covers only decoding and
                    // reading the quiz status, and anything thrown inside the launched block is
                    // outside it.
                    val decode = PageData.ADAPTER.decode(byteString)
                    val quizStatus = fsm.quiz.status
                    // The page is handled asynchronously, so `enterRoom` returns before
                    // `handlePageWithStatus` runs.
                    launch {
                        QualityMonitor.reportPreCoursewareDuration2()
                        if (decode != null) {
                            handlePageWithStatus(decode, quizStatus)
                        }
                    }
                } catch (th: Throwable) {
                    CoursewareLogger.error("parse first page data error", th)
                }
            }
        }
    }

    override fun prepare(): Completable {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27530)
        if (result.isSupported) {
            return result.result as Completable
        }
        // `onExitRoom` is deferred until subscription and runs once per subscriber.
        return Completable.fromAction {
            onExitRoom()
        }
    }

    override fun onCoursewareInit() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27531).isSupported) {
            return
        }
        // These are process-wide flags, so every manager reading them afterwards sees lego v4 as
        // disabled.
        LegoParamsManager.legoV4Enabled = false
        CocosWebViewManager.lego4Enabled = false
    }

    override val coroutineContext: CoroutineContext
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 27534)
            if (result.isSupported) {
                return result.result as CoroutineContext
            }
            return coroutineScope2.coroutineContext
        }

    /**
     * Consulted by every `PatchProxy.proxy` call in the outer class.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
