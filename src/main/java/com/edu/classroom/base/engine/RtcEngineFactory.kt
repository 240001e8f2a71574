/*
 * Creates the RTC SDK proxy through OnerSdkProvider, choosing between multi-room and single-room
 * and between the PRODUCT and BOE environments. It wraps the proxy together with its handler
 * delegate in a WrappedEngine. Each creation attempt reports its duration as a monitor event, and
 * release is passed on to the provider.
 */
package com.edu.classroom.base.engine

import android.content.Context
import android.os.SystemClock
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.OnerSdkProvider
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import org.json.JSONObject

/**
 *@function 创建OnerSDKProxy
 *
 */
internal class RtcEngineFactory : RtcEngineProvider {
    override fun createEngine(context: Context,
                              appId: String, isProduct: Boolean, isOnLine: Boolean,
                              isMultiRoom: Boolean): WrappedEngine {
        // The same delegate instance is handed to the SDK at creation and stored in the
        // WrappedEngine.
        val handler = EngineHandlerDelegate()
        val startTime = System.currentTimeMillis()
        // Wall-clock time is measured around proxy creation. A success reports load_result 0; for
        // example, 120 ms gives load_time 120. An exception reports load_result 1 and is rethrown,
        // so the caller still sees the failure.
        val proxy = try {
            val p = createProxy(context, appId, isProduct, isOnLine, isMultiRoom, handler)
            val endTime = System.currentTimeMillis()
            reportLoad(0, endTime - startTime, 0)
            p
        } catch (e: Exception) {
            reportLoad(0, System.currentTimeMillis() - startTime, 1)
            throw e
        }
        // App info is set after the load report, so it is not counted in load_time.
        proxy!!.setAppInfo(ClassroomConfig2.get().appProperty)
        return WrappedEngine(appId, isProduct, proxy, handler, isOnLine, SystemClock.elapsedRealtime())
    }

    private fun createProxy(context: Context, appId: String, isProduct: Boolean,
                            isOnLine: Boolean, isMultiRoom: Boolean,
                            handler: EngineHandlerDelegate): IOnerSDKProxy {
        // isProduct picks PRODUCT or BOE, and isMultiRoom picks the multi-room or single-room
        // proxy, for four combinations in total.
        return if (isProduct) {
            if (isMultiRoom) {
                OnerSdkProvider.createMultiRoomSdkProxy(context, appId, handler,
                        ClassroomOnerDefines.EnvironmentMode.PRODUCT,)
            } else {
                OnerSdkProvider.createSdkProxy(context, appId, handler, ClassroomOnerDefines.EnvironmentMode.PRODUCT)
            }
        } else {
            if (isMultiRoom) {
                OnerSdkProvider.createMultiRoomSdkProxy(context, appId, handler, ClassroomOnerDefines.EnvironmentMode.BOE)
            } else {
                OnerSdkProvider.createSdkProxy(context, appId, handler, ClassroomOnerDefines.EnvironmentMode.BOE)
            }
        }
    }


    /**
     * Sends the classroom_rtc_service event with load_type and load_result as category and
     * load_time in milliseconds as metric.
     */
    private fun reportLoad(loadType: Int, loadTime: Long, loadResult: Int) {
        val category = JSONObject()
        category.put("load_type", loadType)
        category.put("load_result", loadResult)
        val metric = JSONObject().put("load_time", loadTime)
        MonitorReporter.reportEvent("classroom_rtc_service", category, metric)
    }

    override fun release() {
        // 委托 OnerSdkProvider 释放
        OnerSdkProvider.releaseSdkProxy()
    }
}
