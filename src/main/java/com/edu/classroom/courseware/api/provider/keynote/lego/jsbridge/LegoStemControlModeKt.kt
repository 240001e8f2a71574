/*
 * Maps each stem control mode to its lowercase control string, either "start" or "stop".
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

fun LegoStemControlMode.getControlString(): String {
    return when(this) {
        LegoStemControlMode.Start -> "start"
        LegoStemControlMode.Stop -> "stop"
    }
}
