/*
 * Lazily supplies an optional EvaluationConfig taken from the hosting activity's intent extras.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity
import com.edu.android.base.comment.bean.EvaluationConfig

/**
 * EvaluationConfig? intent extra
 */
private class EvaluationConfigExtraLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: EvaluationConfig?
) : () -> EvaluationConfig? {
    /**
     * Gives defaultValue, which may be null, when the intent, extras or key is absent or holds
     * another type; it never throws.
     */
    override fun invoke(): EvaluationConfig? =
        activity.intent?.extras?.get(
            key
        ) as? EvaluationConfig ?: defaultValue
}
