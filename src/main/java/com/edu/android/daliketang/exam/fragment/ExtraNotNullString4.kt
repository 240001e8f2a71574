package com.edu.android.daliketang.exam.fragment

import androidx.fragment.app.Fragment

// Reads a String fragment argument, falling back to the default; fails if neither is present.
class ExtraNotNullString4(
        private val fragment: Fragment,
        private val key: String,
        private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        val any = fragment.arguments?.get(key)
        // A stored value of another type counts as absent, so the default is returned instead.
        return (if (any is String) any else defaultValue) ?: throw IllegalArgumentException("$key is null")
    }

}
