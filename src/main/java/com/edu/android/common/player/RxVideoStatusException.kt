/*
 * The status appears only in the message, for example status = 2, and no field keeps it.
 */
package com.edu.android.common.player

class RxVideoStatusException(status: Int) : Exception("video is not ready: status = " + status)
