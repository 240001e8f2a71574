package com.bytedance.tlog.interceptor

/**
 * 日志统计上报接口
 */
interface LogStatsReporter {

    /**
     * 判断是否需要进行上报，在收集数据的时候进行判断
     */
    fun shouldReport(): Boolean

    /**
     * 开始上报，后续顺序的触发其它上报函数
     */
    fun beginReport()

    /**
     * 上报速度统计：(距上次上报的秒数, 日志总数)、当前每秒日志数、每秒日志数峰值及峰值时的标签列表
     */
    fun reportSpeed(speedList: Pair<Float, Int>, curCount: Int, maxCount: Int, maxList: List<Triple<String, Int, Int>>)

    /**
     * 上报各个级别日志数量统计，以等级为key，数量为value
     */
    fun reportLevelCounts(levels: Map<Int, Int>)

    /**
     * 上报各个标签日志数量统计列表
     */
    fun reportAllLogs(allLogQueue: List<Triple<String, Int, Int>>)

    /**
     * 上报各个标签日志数量统计列表
     */
    fun reportTagStats(tagQueue: List<Triple<String, Int, Int>>)

    /**
     * 上报各个标签警示等级日志数量列表
     */
    fun reportTagCounts(tagQueue: List<Triple<String, Int, Int>>)

    /**
     * 上报超长消息的日志
     */
    fun reportLongMessages(msgQueue: List<Triple<String, Int, Int>>)

    /**
     * 结束上报，重启下一轮统计
     */
    fun endReport()
}
