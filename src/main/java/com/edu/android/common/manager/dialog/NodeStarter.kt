package com.edu.android.common.manager.dialog

/**
 * Node 启动器
 *
 * NodeStarter 内部持有 Node,应调用 requestShow 展示 Node
 */
interface NodeStarter {
    /**
     * DialogWorkManager.requestShow is internal, so only starters in this module can call it
     * directly.
     */
    fun requestShow()
}
