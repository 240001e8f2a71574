/*
 * Declares an exception type that carries no message, cause or extra fields.
 */
package edu.jalbelia.classroom.base.exception

class ClassroomException : Exception() {


}
