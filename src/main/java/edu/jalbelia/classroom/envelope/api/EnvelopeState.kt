package edu.jalbelia.classroom.envelope.api

/**
 * 红包状态。
 *
 */
enum class EnvelopeState {
    // 红包已领取
    RECEIVED,
    // 存在未领取的红包
    UNRECEIVED,
    // 无红包
    OFF
}
