/*
 * Exception that keeps the underlying cause when parsing a message fails.
 */
package edu.jalbelia.classroom.message

class MsgParseException(cause: Throwable) : Exception("message parse error", cause)
