/*
 * Wraps a failure while parsing a message, keeping the original as cause.
 */
package com.edu.classroom.message

class MsgParseException(cause: Throwable) : Exception("message parse error", cause)
