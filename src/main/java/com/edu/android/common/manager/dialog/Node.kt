package com.edu.android.common.manager.dialog

import android.os.Looper
import androidx.lifecycle.Lifecycle

/**
 * Node 应由 NodeStarter 或者 NodeStarter 子类定义并创建
 */
interface Node {
    /**
     *  优先级,数字越大优先级越高
     */
    fun priority(): Int


    /**
     * 目标弹窗最直接宿主生命周期
     * 例如/主APP:Activity
     * /小游戏页:Fragment
     * /选课页:DialogFragment
     * /弹窗:Dialog
     * 以此来控制弹窗的生命管理
     */
    fun targetLifecycle(): Lifecycle


    /**
     * true 当该生命周期中有其它未完成的Node时,不显示 false 反之
     */
    fun deleteWhenHasOtherShow(): Boolean


    /**
     * 弹窗的唯一标志
     */
    fun dialogSign(): String

    /**
     * false  当更高优先级显示时,不动; true 当更高优先级显示时,隐藏
     */
    fun isHideWhenHighPriorityShow(): Boolean

    /**
     * 隐藏弹窗/内部隐藏自己后回调高优先级完成
     */
    fun hideWhenHighPriorityShow()

    /**
     * 展示该弹窗
     * @param callback 弹窗消失回调
     */
    fun show(callback: (Node) -> Unit)

    /*** 隐藏弹窗*/
    fun hide()

    /*** 恢复弹窗*/
    fun resume()

    /**
     * 检查及获取拦截
     */
    fun intercepts(): List<NodeIntercept>

    /**
     * Throws unless called on the main thread. A thread with no Looper also fails, because
     * myLooper() then returns null.
     */
    fun checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("requestShow can only be called in the main thread")
        }
    }

    fun hasShowed(): Boolean


    fun showTime(): Long

}
