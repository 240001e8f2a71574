/*
 * Internal listener that reports a float progress value, then completion.
 */
package com.edu.classroom.board

internal interface ProgressListener {

  fun onProgress(progress: Float)

  fun onComplete()
}
