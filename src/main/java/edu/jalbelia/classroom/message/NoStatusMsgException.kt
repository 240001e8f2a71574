/*
 * Exception naming l, the point before which no status message was found.
 */
package edu.jalbelia.classroom.message

class NoStatusMsgException(l: Long) : Exception("not found status message before $l")
