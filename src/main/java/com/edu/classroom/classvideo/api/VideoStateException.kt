/*
 * An exception carrying a mutable state code, which is also echoed in its message.
 */
package com.edu.classroom.classvideo.api

class VideoStateException(var errorState: Int) : Exception("video state error = $errorState")
