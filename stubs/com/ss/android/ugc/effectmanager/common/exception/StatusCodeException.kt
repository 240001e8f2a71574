// Stand-in for the effect platform SDK's status code exception (com.ss.android.ugc.effectmanager.common.exception),
// outside code that can't be had, written from its caller (the favourite sticker list reads the status code of a failed
// load): a failure that the platform's server answered with a status code.
package com.ss.android.ugc.effectmanager.common.exception

class StatusCodeException(val statusCode: Int, message: String?) : Exception(message)
