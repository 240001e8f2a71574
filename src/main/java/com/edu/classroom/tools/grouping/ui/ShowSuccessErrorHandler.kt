/*
 * Error callback for the countdown subscription; it ignores any Throwable received.
 */
package com.edu.classroom.tools.grouping.ui

internal val ShowSuccessErrorHandler: (Throwable) -> Unit = {
    it: Throwable ->
}
