package belvanex.foundation.io.file

import java.io.IOException

/**
 * A [FileOutput] that forwards to another [FileOutput] and counts the number of bytes written.
 */
class CountingOutputStream(private val fileOutputStream: FileOutput) : FileOutput() {
    private var bytesWritten = 0L


    /**
     * Total bytes passed through this write overload.
     */
    val byteCount: Long
        get() = bytesWritten


    @Throws(IOException::class)
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        fileOutputStream.write(buffer, offset, length)
        // Counted only after the forward returns, so a failed write leaves the count unchanged;
        // writes of 10 then 5 give 15.
        bytesWritten += length
    }

    @Throws(IOException::class)
    override fun flush() {
        fileOutputStream.flush()
    }

    @Throws(IOException::class)
    override fun close() {
        fileOutputStream.close()
    }

}
