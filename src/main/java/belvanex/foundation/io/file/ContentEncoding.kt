package belvanex.foundation.io.file

/**
 * How the bytes of a written file are encoded.
 */
enum class ContentEncoding {
    PLAIN,
    GZIP
}
