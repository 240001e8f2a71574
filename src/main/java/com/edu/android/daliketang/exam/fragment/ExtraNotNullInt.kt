package com.edu.android.daliketang.exam.fragment

import androidx.fragment.app.Fragment

// Reads an Int fragment argument, falling back to the default; fails if neither is present.
class ExtraNotNullInt(
        private val fragment: Fragment,
        private val key: String,
        private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        val any = fragment.arguments?.get(key)
        // A value of another type, such as Long, counts as absent, so the default applies.
        return (if (any is Int) any else defaultValue) ?: throw IllegalArgumentException("$key is null")
    }

}
