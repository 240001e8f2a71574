package belvanex.foundation.io.file

import java.io.OutputStream

/**
 * A byte output to a file; asOutputStream hands it to java.io writers.
 */
abstract class FileOutput : OutputStream(), Sink {
    override fun write(b: Int) {
        write(byteArrayOf(b.toByte()), 0, 1)
    }

    abstract override fun write(buffer: ByteArray, offset: Int, length: Int)

    fun asOutputStream(): OutputStream = this
}
