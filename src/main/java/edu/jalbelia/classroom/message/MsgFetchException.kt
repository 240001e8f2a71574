/*
 * Exception that keeps the underlying cause when fetching messages fails.
 */
package edu.jalbelia.classroom.message

class MsgFetchException(cause: Throwable) : Exception("message fetch error", cause)
