package edu.jalbelia.classroom.train.api

/**
 * States of a training view, from preparation through answer feedback to the result or a stop.
 */
enum class TrainViewStatus {
    /** 准备 */
    TrainPrepare,

    /** 作答正确*/
    TrainRight,

    /** 作答错误*/
    TrainWrong,

    /** 训练结果*/
    TrainResult,

    /** 终止训练 */
    TrainStop
}
