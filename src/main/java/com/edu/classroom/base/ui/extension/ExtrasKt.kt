/*
 * Extension factories that build the extra readers, and each reader looks up its value only when
 * invoked, not when it is created.
 */
package com.edu.classroom.base.ui.extension

import android.app.Activity
import androidx.fragment.app.Fragment

fun Fragment.extra(key: String, default: Any? = null) = FragmentExtraOrDefault(this, key, default)

/**
 * If default is left null, invoking the reader throws whenever the argument is absent.
 */
fun Fragment.extraNotNull(key: String, default: Any? = null) = FragmentExtraRequired(this, key, default)

fun Activity.extra(key: String, default: Any? = null) = ActivityExtraOrDefault(this, key, default)

fun Activity.extraNotNull(key: String, default: Any? = null) = ActivityExtraRequired(this, key, default)
