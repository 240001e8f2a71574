/*
 * Single-method listener for string messages; as a fun interface it can be written as a lambda.
 */
package com.edu.classroom.courseware.api.interactive

fun interface InteractiveMessageListener {
    fun onMessage(msg: String)
}
