/*
 * Wraps any failure while fetching messages, keeping the original as cause.
 */
package com.edu.classroom.message

class MsgFetchException(cause: Throwable) : Exception("message fetch error", cause)
