/*
 * Start and stop modes, named "start" and "stop" by getModeString.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

internal enum class StemControlMode {
    Start,  //开始
    Stop,   //停止
}
