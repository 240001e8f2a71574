package belvanex.foundation.io.file

import java.io.Closeable

/**
 * Something written to that must be closed when done.
 */
interface Sink : Closeable
