/*
 * Routes log calls to a swappable Logger2 held in a ConcurrentRef, starting with a NoOpLogger
 * until setLogger replaces it.
 */
package belvanex.foundation.logger

import belvanex.foundation.concurrent.ConcurrentRef
import belvanex.foundation.concurrent.ConcurrentRefs

object AppLogger {

    private var loggerRef: ConcurrentRef<Logger2> = ConcurrentRef(NoOpLogger())

    fun getEnabled(): Boolean {
        return loggerRef.get().enabled
    }

    fun setLogger(logger: Logger2) {
        ConcurrentRefs.set(loggerRef, logger)
    }

    fun debug(tag: String, message: String) {
        if (getEnabled()) {
            loggerRef.get().debug(addTagPrefix(tag), message)
        }
    }

    /**
     * Without a cause the message goes to info, not error, and unlike debug neither path checks
     * getEnabled.
     */
    fun error(tag: String, message: String, cause: Throwable? = null) {
        if (cause != null) {
            loggerRef.get().error(addTagPrefix(tag), message, cause)
        } else {
            loggerRef.get().info(addTagPrefix(tag), message)
        }
    }

    /**
     * For tag "Net" this gives "EPKN.-Net".
     */
    private fun addTagPrefix(tag: String): String {
        return "EPKN.-$tag"
    }
}
