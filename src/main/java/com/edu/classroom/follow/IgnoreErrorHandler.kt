package com.edu.classroom.follow

/**
 * Swallows every error; nothing is logged or rethrown.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    // errors are deliberately ignored
  }

}
