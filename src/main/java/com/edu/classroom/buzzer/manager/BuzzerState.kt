package com.edu.classroom.buzzer.manager

/**
 * 抢答器结构化数据
 */
class BuzzerState(
    var buzzerData: BuzzerData,
    var buzzerSwitch: BuzzerSwitch,
    var buzzerStatus: BuzzerStatus
)
