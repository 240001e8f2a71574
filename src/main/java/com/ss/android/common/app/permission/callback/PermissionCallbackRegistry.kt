/*
 * Holds shared state: a main-thread Handler made on first use, and a map from each FragmentManager
 * to its PermissionFragment.
 */
package com.ss.android.common.app.permission.callback

import android.app.FragmentManager
import android.os.Handler
import android.os.Looper

internal val mainHandler:Handler by lazy {
  return@lazy Handler(Looper.getMainLooper())
}

internal val fragments : MutableMap<FragmentManager, PermissionFragment> = mutableMapOf()
