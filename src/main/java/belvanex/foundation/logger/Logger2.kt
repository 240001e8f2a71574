/*
 * Logging backend that AppLogger forwards to; AppLogger checks enabled only before debug calls.
 */
package belvanex.foundation.logger

interface Logger2 {
    fun debug(tag: String, message: String)
    fun error(tag: String, message: String, cause: Throwable)
    fun setEnabled(value: Boolean)
    val enabled: Boolean
    fun info(tag: String, message: String)
}
