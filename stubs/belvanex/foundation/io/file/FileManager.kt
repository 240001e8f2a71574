// Stand-in for the effect platform's cross-platform foundation file manager (belvanex.foundation.io.file.FileManager),
// outside code that can't be had: reads a stream's text (UTF-8) and closes a stream quietly.
package belvanex.foundation.io.file

import java.io.InputStream

object FileManager {
    fun readText(stream: InputStream) = stream.bufferedReader().readText()

    fun close(stream: InputStream?) {
        try {
            stream?.close()
        } catch (ignored: Exception) {
        }
    }
}
