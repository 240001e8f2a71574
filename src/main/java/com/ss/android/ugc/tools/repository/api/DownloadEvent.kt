/*
 * Carries one state change of a keyed download: result comes with SUCCESS, exception with FAILED,
 * progress with START.
 */
package com.ss.android.ugc.tools.repository.api

data class DownloadEvent<KEY, RESULT>(val state: DownloadState,
                                      val key: KEY,
                                      val result: RESULT?,
                                      val exception: Exception?,
                                      val progress: Int? = null)
