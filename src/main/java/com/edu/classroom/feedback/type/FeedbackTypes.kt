package com.edu.classroom.feedback.type

/**
 * 反馈类型是否为固定类型 "10000"
 */
fun isDefaultType(type: String) = type == "10000"
