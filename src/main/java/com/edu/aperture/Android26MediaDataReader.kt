/*
 * Opens the file once, serves each read by seeking to its offset first, and closes it; failures
 * come back as -1 rather than as exceptions.
 */
package com.edu.aperture

import com.ss.ttuploader.TTMediaDataReader
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Reads the file to upload for the uploader through a RandomAccessFile.
 */
class Android26MediaDataReader : TTMediaDataReader {
    private var file: RandomAccessFile? = null

    override fun open(path: String): Int {
        return try {
            file = RandomAccessFile(path, "r")
            0
        } catch (e: IOException) {
            -1
        }
    }

    override fun read(offset: Long, data: ByteArray, size: Int): Int {
        // Before open succeeds, or after close, there is no file and reads give -1; at the end of
        // the file RandomAccessFile.read also gives -1.
        val f = file ?: return -1
        return try {
            f.seek(offset)
            f.read(data, 0, size)
        } catch (e: IOException) {
            -1
        }
    }

    override fun close() {
        file?.close()
        file = null
    }
}
