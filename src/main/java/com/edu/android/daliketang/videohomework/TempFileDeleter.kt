/*
 * Deletes the wrapped file when run, but only if it exists.
 */
package com.edu.android.daliketang.videohomework

import java.io.File

class TempFileDeleter(private val file: File) : Runnable {

    override fun run() {
        if (file.exists()) {
            file.delete()
        }
    }

}
