/*
 * Raw per-field data whose comparison goes through matches, as each implementation defines it.
 */
package com.edu.classroom.message.fsm

/**
 * Fsm消息每个字段的原始数据
 */
interface FieldRawData {
    fun matches(other: Any?): Boolean
}
