// Stand-in for the tools SDK's error logger (com.ss.android.ugc.tools.utils.ErrorLogger), outside code that can't be
// had: what the sticker and beauty pieces hand an error to.
package com.ss.android.ugc.tools.utils

interface ErrorLogger {
    fun logError(error: Throwable)
}
