/*
 * Adds to Repository the key, file conversion and cache name a file-backed cache needs.
 */
package com.edu.classroom.base.storage

import java.io.File

interface FileRepository<REQUEST_DATA : Any, RESULT> : Repository<REQUEST_DATA, RESULT> {
    fun toKey(data: REQUEST_DATA): String

    fun writeFile(value: RESULT, file: File): File

    fun readFile(file: File): RESULT

    val cacheName: String
}
