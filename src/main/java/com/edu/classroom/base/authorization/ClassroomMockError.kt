/*
 * An exception whose reason is a MockErrorType; it sets no message.
 */
package com.edu.classroom.base.authorization

class ClassroomMockError(val reason : MockErrorType): Exception() {
}
