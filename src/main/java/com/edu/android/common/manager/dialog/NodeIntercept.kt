package com.edu.android.common.manager.dialog

/**
 * 拦截器,返回是否拦截节点的执行
 */
interface NodeIntercept {

    /**
     * @param completeNodes 已完成的节点,若未指定优先级队列则累加已完成节点
     * @param notCompleteNodes 生命周期中没有完成的节点,若未指定优先级队列则累加没有完成的节点
     *
     * @return 返回是否展示结点,true表示可以执行,false表示拦截
     */
    fun shouldShow(
        completeNodes: Set<String>,
        notCompleteNodes: List<String>,
        node: Node
    ): Boolean
}
