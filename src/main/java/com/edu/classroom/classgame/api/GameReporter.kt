/*
 * Builds a Bundle of launch and render metrics for each call and logs it under a fixed event name
 * through the ClassroomLogger tagged "game".
 */
package com.edu.classroom.classgame.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger

/**
 * 游戏相关日志上报，renderType 只能为 "native" 或 "web"
 */
object GameReporter : ClassroomLogger("game"){

    /**
     * Maps isNative to renderType "native" or "web". Duration is put only when it is non-null, so
     * a null leaves the key out of the Bundle.
     */
    fun reportLaunchResult(gameAppId: String, status: Int, isNative: Boolean, duration: Int?){
        val bundle = Bundle()
        bundle.putString("game_app_id", gameAppId)
        bundle.putString("renderType", if(isNative) "native" else "web")
        bundle.putInt("status", status)
        if(duration != null) bundle.putInt("duration", duration)
        info("game_launch_result", bundle)
    }

    fun reportRenderResult(gameAppId: String, status: Int, isNative: Boolean, duration: Int?){
        val bundle = Bundle()
        bundle.putString("game_app_id", gameAppId)
        bundle.putInt("status", status)
        bundle.putString("renderType", if(isNative) "native" else "web")
        if(duration != null) bundle.putInt("duration", duration)
        info("game_render_result", bundle)
    }

    /**
     * Unlike the result methods, retry and duration are always written. A caller that passes no
     * duration logs -1, and the default isFirstAttempt=false yields retry 1.
     */
    fun reportLaunchStep(
        stepKey: String,
        stepValue: Int,
        isFirstAttempt: Boolean = false,
        duration: Long = -1
    ) {
        val bundle = Bundle()
        // 非首次尝试时 retry 为 1
        bundle.putInt("retry", if(isFirstAttempt) 0 else 1)
        bundle.putString("step_key", stepKey)
        bundle.putInt("step_value", stepValue)
        bundle.putLong("duration", duration)
        info("game_launch_step_info", bundle)
    }
}
