/*
 * An exception that keeps a mutable error code; extra appears only in the message.
 */
package com.edu.classroom.classvideo.api

class PlayerException(var error: Int, extra: Int): Exception("player exception what = $error  extra = $extra") {
}
