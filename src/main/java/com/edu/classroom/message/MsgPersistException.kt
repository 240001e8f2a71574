/*
 * Exception with a fixed message, raised when persisting a message fails.
 */
package com.edu.classroom.message

class MsgPersistException : Exception("message persist error")
