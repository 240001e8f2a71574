/*
 * Holds two process-wide mutable maps from string keys to boolean flags.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel

object FlagCache {
    val stateFlags = hashMapOf<String, Boolean>()
    val pendingFlags = hashMapOf<String, Boolean>()
}
