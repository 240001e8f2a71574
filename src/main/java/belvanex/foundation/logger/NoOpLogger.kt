package belvanex.foundation.logger

/**
 * The logger until one is set: disabled, and drops every line.
 */
class NoOpLogger : Logger2 {
    override fun debug(tag: String, message: String) {}

    override fun error(tag: String, message: String, cause: Throwable) {}

    override fun setEnabled(value: Boolean) {}

    override val enabled: Boolean
        get() = false

    override fun info(tag: String, message: String) {}
}
