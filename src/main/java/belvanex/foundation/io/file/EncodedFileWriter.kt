package belvanex.foundation.io.file

import java.io.OutputStreamWriter

/**
 * Wraps a [FileOutput] and a character set.
 *
 * [TextWriter] is wrapped when character based content is written out.
 */
class EncodedFileWriter(outputStream: FileOutput, contentEncoding: ContentEncoding) :
    TextWriter(OutputStreamWriter(outputStream.asOutputStream()))
