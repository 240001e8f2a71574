// Stand-in for the effect SDK's ResultCallback (com.ss.android.ugc.effectmanager.common.task): the success half
// that every effectmanager listener shares; each listener adds its own error method.
package com.ss.android.ugc.effectmanager.common.task

interface ResultCallback<T> {
    fun onSuccess(response: T)
}
