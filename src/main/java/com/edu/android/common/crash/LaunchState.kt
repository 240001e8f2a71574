/*
 * Holds the timestamps and flags of one tracked launch. Times start at -1 and flags at false, and
 * trySendLaunchDurationEvent treats any time of 0 or below as not yet reached.
 */
package com.edu.android.common.crash

class LaunchState {
    /** 活动onCreateTime **/
    var mainCreateTime: Long = -1
    /**
     *  闪屏页Ready开始时间
     */
    var splashReadyTime: Long = -1

    /**
     *  主页面获得窗口焦点的时间
     *  可以用来算app_to_main冷热启动
     */
    var mainReadyTime: Long = -1

    /**
     *  读取完数据的时间
     *  可以用来算app_to_main冷热启动
     */
    var mainDataTime: Long = -1


    /**
     * 闪屏页是否被打断
     */
    var splashInterrupted: Boolean = false
        private set

    /**
     * 主页面是否被打断，例如APP退到后台
     */
    var mainInterrupted: Boolean = false

    /**
     * 数据请求是否结束，请求成功或失败时都会设置
     */
    var dataLoaded: Boolean = false

    /**
     * 是否冷启动，决定上报冷启动还是热启动的时间
     */
    var isFirst: Boolean = false

    /**
     * 为true时不上报app_to_main
     */
    var mainSkipped: Boolean = false
        private set


    override fun toString(): String {
        return "[mainCreateTime = $mainCreateTime splashReadyTime = $splashReadyTime  mainReadyTime = $mainReadyTime splashInterrupt = $splashInterrupted " +
                "mainInterrupt = $mainInterrupted isFirst = $isFirst]"
    }

    /**
     * Restores every field to its initial value so AppLaunchMonitor can reuse the instance without
     * an earlier launch's times leaking into the next one.
     */
    fun reset() {
        mainCreateTime = -1
        mainReadyTime = -1
        mainDataTime = -1
        splashReadyTime = -1
        splashInterrupted = false
        mainInterrupted = false
        dataLoaded = false
        isFirst = false
        mainSkipped = false
    }
}
