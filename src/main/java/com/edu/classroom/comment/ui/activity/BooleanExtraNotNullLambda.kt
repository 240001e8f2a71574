/*
 * Lazily supplies a non-null Boolean taken from the hosting activity's intent extras.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity

/**
 * Boolean intent extra with assertion
 */
private class BooleanExtraNotNullLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Boolean?
) : () -> Boolean {
    /**
     * A missing or non-Boolean extra falls back to defaultValue; if that is null too, it throws
     * with the key in the message.
     */
    override fun invoke() = activity.intent?.extras?.get(key) as? Boolean ?: defaultValue
    ?: throw IllegalArgumentException("$key is null")
}
