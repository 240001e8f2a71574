/*
 * Error callback whose body is empty, so every Throwable is ignored.
 */
package com.edu.classroom.tools.grouping.ui

internal val NormalConditionErrorHandler10: (Throwable) -> Unit = {
    it: Throwable ->
}
