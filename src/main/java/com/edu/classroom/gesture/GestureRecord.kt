/*
 * Pairs a gesture id with a submitted flag, both kept private.
 */
package com.edu.classroom.gesture

class GestureRecord(
    private val gestureId: String,  //题目id
    private val hasSubmitted: Boolean, //是否提交过结果
)
