/*
 * Passes string writes, appends, flushes and closing straight through to the wrapped Writer,
 * adding no buffering or state of its own.
 */
package belvanex.foundation.io.file

import java.io.IOException
import java.io.Writer

/**
 * Wraps the underlying Writer into an helper class.
 */
open class TextWriter(private val writer: Writer) : Sink {

    fun write(str: String) {
        writer.write(str)
    }

    @Throws(IOException::class)
    fun append(csa: CharSequence) {
        writer.append(csa)
    }

    @Throws(IOException::class)
    fun flush() {
        writer.flush()
    }

    override fun close() {
        writer.close()
    }

}
