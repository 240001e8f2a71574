/*
 * Tells onSyncEvent whether incoming sync data is an event or a status.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

/**
 * 接收事件时的场景
 * Event：交互事件
 * Status：状态
 */
enum class LegoSyncType {
    Event,
    Status,
}
