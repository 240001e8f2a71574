package belvanex.foundation.io.file

import java.io.File

/**
 * Simple logical aggregator for a file or directory path.
 */
class FilePath(val component: String?) {

    /**
     * Null when component is null, so resolve() then returns null too.
     */
    private val file = component?.let { File(it).absoluteFile }


    override fun toString(): String {
        return "[component=$component, canonicalPath=${file?.canonicalPath}, absolutePath=${file?.absolutePath}]"
    }

    /**
     * Resolve this path with a child component path. Resulting in a new [FilePath]
     */
    fun resolve(component: String): FilePath? {
        val file = file ?: return null
        // The child is resolved against the absolute parent, e.g. "/data" plus "logs" gives
        // "/data/logs".
        val child = File(file.absolutePath, component).absoluteFile
        return FilePath(child.absolutePath)
    }
}
