/*
 * Lazily supplies an optional Int from the hosting activity's intent extras.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity

/**
 * Int? intent extra
 */
private class IntExtraLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Int?
) : () -> Int? {
    /**
     * A missing or non-Int extra yields defaultValue, which may itself be null.
     */
    override fun invoke() =
        activity.intent?.extras?.get(key) as? Int ?: defaultValue
}
