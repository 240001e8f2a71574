// Stand-in for the effect platform's cross-platform foundation file separator (belvanex.foundation.io.file), outside
// code that can't be had: the platform's file separator, java.io.File's.
package belvanex.foundation.io.file

import java.io.File

object FileSeparatorProvider {
    fun separator(): String = File.separator
}
