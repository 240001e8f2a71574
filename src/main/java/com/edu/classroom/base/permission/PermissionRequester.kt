/*
 * Reports the app's current camera and microphone permission state to the server. Each request
 * method reads the grant locally and sends it with the configured appName through IPermissionApi.
 * It then calls the optional callback and logs the outcome through PermissionLogger.
 * requestAllAuth sends both reports using the context from ClassroomConfig2.
 */
package com.edu.classroom.base.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.api.IPermissionApi
import com.edu.classroom.base.ApiRxUtils
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import io.reactivex.functions.Consumer

object PermissionRequester {
    @SuppressLint("CheckResult")
    @JvmStatic
    fun requestCameraAuth(context: Context, callback: ((Boolean) -> Unit)? = null) {
        // Only the existing grant is read here; nothing prompts the user.
        val hasCameraAuth =
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
        ApiRxUtils.applySchedulers(IPermissionApi.getApi()
                .updateCameraAuth(
                UpdateCameraAuthRequest(ClassroomConfig2.get().appName, hasCameraAuth)
        ))
                .subscribe(object : Consumer<UpdateCameraAuthResponse> {
                    override fun accept(response: UpdateCameraAuthResponse?) {
                        // true means the server call succeeded, not that the camera is granted;
                        // the grant itself is in hasCameraAuth.
                        callback?.invoke(true)
                        PermissionLogger.reportCameraAuth(hasCameraAuth, true)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        // Reached when the Observable errors, after any retries declared on the
                        // API method.
                        callback?.invoke(false)
                        PermissionLogger.reportCameraAuth(hasCameraAuth, false)
                    }
                })
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun requestMicrophoneAuth(context: Context, callback: ((Boolean) -> Unit)? = null) {
        val hasMicrophoneAuth =
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
        ApiRxUtils.applySchedulers(IPermissionApi.getApi().updateAudioAuth(
                UpdateMicrophoneAuthRequest(
                        ClassroomConfig2.get().appName,
                        hasMicrophoneAuth
                )
        ))
                .subscribe(object : Consumer<UpdateMicrophoneAuthResponse> {
                    override fun accept(response: UpdateMicrophoneAuthResponse?) {
                        // As with the camera, true reports the server call, while
                        // hasMicrophoneAuth carries the grant.
                        callback?.invoke(true)
                        PermissionLogger.reportMicAuth(hasMicrophoneAuth, true)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        callback?.invoke(false)
                        PermissionLogger.reportMicAuth(hasMicrophoneAuth, false)
                    }
                })
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun requestAllAuth() {
        // With no context in the config, neither report is sent.
        val context = ClassroomConfig2.get().context ?: return
        // The two requests are independent subscriptions, so their results can arrive in either
        // order.
        requestMicrophoneAuth(context = context, callback = null)
        requestCameraAuth(context = context, callback = null)
    }
}
