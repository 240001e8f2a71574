package belvanex.foundation.io.file

import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream

/**
 * Wraps a [FileOutput] and the encoding of its bytes: GZIP compresses them, PLAIN writes them as is.
 *
 * [TextWriter] is wrapped when character based content is written out.
 */
class EncodedFileWriter(outputStream: FileOutput, contentEncoding: ContentEncoding) :
    TextWriter(OutputStreamWriter(if (contentEncoding == ContentEncoding.GZIP) GZIPOutputStream(outputStream.asOutputStream()) else outputStream.asOutputStream()))
