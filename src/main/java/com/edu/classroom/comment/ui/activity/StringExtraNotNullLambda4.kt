/*
 * Reads a required String from the hosting activity's intent extras on demand.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity

/**
 * String intent extra with assertion
 */
private class StringExtraNotNullLambda4(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: String?
) : () -> String {
    /**
     * An extra of another type counts as missing; the result is then defaultValue, or an
     * IllegalArgumentException if that is null.
     */
    override fun invoke() = activity.intent?.extras?.get(key) as? String ?: defaultValue
    ?: throw IllegalArgumentException("$key is null")
}
