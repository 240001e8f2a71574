/*
 * Lazily supplies a required Int from the hosting activity's intent extras.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity

/**
 * Int intent extra with assertion
 */
private class IntExtraNotNullLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Int?
) : () -> Int {
    /**
     * Falls back to defaultValue; when that is null as well, throws IllegalArgumentException
     * naming the key.
     */
    override fun invoke() = activity.intent?.extras?.get(key) as? Int ?: defaultValue
    ?: throw IllegalArgumentException("$key is null")
}
