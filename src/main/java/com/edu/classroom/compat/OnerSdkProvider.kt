/*
 * Holds one process-wide engine proxy, which ServiceLoader finds and which is initialized on the
 * first request. Both create methods fill the same field, so whichever runs first decides the
 * instance the other returns. Arguments to later calls are ignored until releaseSdkProxy destroys
 * and clears the proxy.
 */
package com.edu.classroom.compat

import android.content.Context
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import java.util.ServiceLoader

object OnerSdkProvider {

    private var sdkProxy: com.edu.classroom.compat.IOnerSDKProxy? = null

    fun createSdkProxy(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        env: ClassroomOnerDefines.EnvironmentMode
    ): IOnerSDKProxy {
        if (sdkProxy == null) {
            val iMultiSdkProxies = ServiceLoader.load(IOnerSDKProxy::class.java)
            // Non-local return: the first implementation found is initialized and returned, and
            // any others are skipped.
            iMultiSdkProxies.forEach { p ->
                p?.let {
                    sdkProxy = p
                    sdkProxy?.initialize(context, appId, handler, env)
                    return sdkProxy!!
                }
            }
        }
        // Throws NullPointerException when no implementation is registered.
        return sdkProxy!!
    }

    fun createMultiRoomSdkProxy(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        env: ClassroomOnerDefines.EnvironmentMode
    ): IOnerSDKProxy {
        if (sdkProxy == null) {
            val iMultiSdkProxies = ServiceLoader.load(IMultiRoomOnerSDKProxy::class.java)
            iMultiSdkProxies.forEach { p ->
                p?.let {
                    // The cast throws ClassCastException if the loaded class does not implement
                    // IOnerSDKProxy.
                    sdkProxy = p as IOnerSDKProxy
                    sdkProxy?.initialize(context, appId, handler, env)
                    return sdkProxy!!
                }
            }
        }
        return sdkProxy!!
    }

    fun releaseSdkProxy() {
        sdkProxy?.destroy()
        sdkProxy = null
    }
}
