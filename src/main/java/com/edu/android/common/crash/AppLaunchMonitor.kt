/*
 * Measures how long the main screen takes to become ready, both from process start and from the
 * main screen's creation, and passes the results to c.a as an "app_launch" JSON object.
 * attachToApplication records the start time and registers callbacks that count created and
 * started activities. onMainCreate opens a LaunchState, and the focus and data hooks fill in its
 * timestamps. The main-focus, data-loaded and data-error hooks then call
 * trySendLaunchDurationEvent, which reports cold figures when isFirst is set and warm figures
 * otherwise.
 */
package com.edu.android.common.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.bytedance.common.utility.Logger
import com.bytedance.framwork.core.monitor.c
import org.json.JSONObject
import kotlin.math.max

object AppLaunchMonitor {


    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {

            override fun onActivityStarted(activity: Activity?) {
                activityCount++
            }

            // When the last started activity stops, the count reaches 0. This marks the open
            // launch as interrupted, so it is never reported.
            override fun onActivityStopped(activity: Activity?) {
                activityCount--
                if (activityCount == 0) {
                    launchState?.mainInterrupted = true
                }
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // The first creation moves this from -1 to 0, after which onMainCreate no longer
                // marks a launch as cold.
                createdCount++
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
            }
        }

    /**
     * 冷启动第一个活动次数，用于判断主活动有没有被拉起
     */
    var createdCount: Int = -1

    /**
     * 活动进入前台的次数，主要用来判断APP是否退到后台
     */
    var activityCount: Int = 0

    /**
     * app跟组件初始化完成的时间
     */
    private var appCreateEndTime: Long = -1

    /**
     * 当前正在进行的启动信息
     */
    var launchState: LaunchState? = null
        private set

    /**
     * 一次启动的开始时间
     */
    private var appStartTime = -1L

    /**
     * 注册activity的几个生命周期方法
     */
    fun attachToApplication(context: Application) {
        // The cold durations (codeToMain, codeToSplash) are measured from this elapsedRealtime
        // value in milliseconds.
        appStartTime = SystemClock.elapsedRealtime()
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun onAppCreateEnd() {
        Logger.d("dev_user", "onAppCreateEnd")
        appCreateEndTime = SystemClock.elapsedRealtime()
    }

    fun onSplashWindowFocusOn() {
        Logger.d("dev_user", "onSplashWindowFocusOn")
        // Only the first splash focus per LaunchState is kept. With no open state the call does
        // nothing.
        launchState?.apply { if (splashReadyTime < 0) splashReadyTime = SystemClock.elapsedRealtime() }
    }

    fun onMainInterrupt() {
        Logger.d("dev_user", "onMainInterrupt")
        launchState?.mainInterrupted = true
    }

    fun onMainCreate() {
        Logger.d("dev_user", "onMainCreate")
        // A launch is only tracked while no activity is started. Otherwise the call is ignored and
        // any open state keeps its values.
        if (activityCount != 0) return
        // A single LaunchState instance is reused. reset clears the previous launch before the new
        // create time is stored.
        if (launchState == null) launchState = LaunchState()
        launchState!!.reset()
        launchState!!.mainCreateTime = SystemClock.elapsedRealtime()
        // 还没有活动被创建过时视为冷启动
        if (createdCount == -1) launchState!!.isFirst = true
    }

    fun onMainWindowFocusOn() {
        Logger.d("dev_user", "onMainWindowFocusOn")
        launchState?.apply { if (mainReadyTime < 0) mainReadyTime = SystemClock.elapsedRealtime() }
        trySendLaunchDurationEvent()
    }

    fun onMainDataLoaded() {
        Logger.d("dev_user", "onMainDataLoaded")
        launchState?.run {
            if (mainDataTime < 0 && !dataLoaded) {
                mainDataTime = SystemClock.elapsedRealtime()
            }
            dataLoaded = true
        }
        trySendLaunchDurationEvent()
    }

    fun onMainDataError(){
        Logger.d("dev_user", "onMainDataError")
        // This sets dataLoaded without a time. onMainDataLoaded records mainDataTime only while
        // dataLoaded is false, so a state that saw an error first keeps mainDataTime at -1, and
        // the send returns early.
        launchState?.run {
            dataLoaded = true
        }
        trySendLaunchDurationEvent()
    }

    private fun trySendLaunchDurationEvent() {
        val state = launchState ?: return
        if (state.mainInterrupted) return
        if (state.splashInterrupted) return
        if (state.splashReadyTime <= 0) return
        if (state.mainReadyTime <= 0) return
        if (state.mainDataTime <= 0) return
        if (!state.dataLoaded) return
        if (state.mainCreateTime <= 0) return
        // The main screen counts as ready at the later of focus and data. Example: start 1000,
        // create 1500, splash 1800, focus 2500, data 3100 give codeToMain 2100, codeToSplash 800,
        // warmToMain 1600 and warmToSplash 300.
        val codeToMain = max(state.mainReadyTime, state.mainDataTime) - appStartTime
        val codeToSplash = state.splashReadyTime - appStartTime
        val warmToMain = max(state.mainReadyTime, state.mainDataTime) - state.mainCreateTime
        val warmToSplash = state.splashReadyTime - state.mainCreateTime

        val appEndToMainCreate = state.mainCreateTime - appCreateEndTime
        Logger.d(
            "dev_user",
            "trySendLaunchDurationEvent codeToMain = $codeToMain codeToSplash = $codeToSplash warmToMain = $warmToMain " +
                    "warmToSplash = $warmToSplash  appEndToMainCreate = $appEndToMainCreate"
        )
        val isFirst = state.isFirst
        val skipMain = state.mainSkipped
        // The state is cleared before the threshold checks, so each launch is handled at most
        // once, even when its figures are discarded.
        launchState = null
        if (isFirst) {
            // Cold launches over 60000 ms, or with more than 400 ms from onAppCreateEnd to the
            // main screen's creation, are dropped.
            if (codeToMain > 60 * 1000) return
            if (appEndToMainCreate > 400) return
        }
        if (warmToMain > 60 * 1000) return
        if (isFirst) {
            val categoryExtValue = JSONObject()
            Logger.d("dev_user", "app_to_splash codeToSplash = $codeToSplash")
            categoryExtValue.put("code_to_splash", codeToSplash)
            categoryExtValue.put("app_to_splash", codeToSplash)
            if (!skipMain) {
                Logger.d("dev_user", "app_to_main codeToMain time $codeToMain")
                categoryExtValue.put("code_to_main", codeToMain)
                categoryExtValue.put("app_to_main", codeToMain)
            }
            c.a("app_launch", null, categoryExtValue, null)
        } else {
            val categoryExtValue = JSONObject()
            Logger.d("dev_user", "app_to_splash warm_to_splash = $warmToSplash")
            categoryExtValue.put("warm_to_splash", warmToSplash)
            categoryExtValue.put("app_to_splash", warmToSplash)
            if (!skipMain) {
                Logger.d("dev_user", "app_to_main warmToMain = $warmToMain")
                categoryExtValue.put("warm_to_main", warmToMain)
                categoryExtValue.put("app_to_main", warmToMain)
            }
            c.a("app_launch", null, categoryExtValue, null)
        }
    }
}
