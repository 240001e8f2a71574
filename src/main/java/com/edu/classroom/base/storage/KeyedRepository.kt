/*
 * Adds a download key per request, with a default that implementers may override.
 */
package com.edu.classroom.base.storage

interface KeyedRepository<REQUEST_DATA : Any, RESULT> : FileRepository<REQUEST_DATA, RESULT> {

    fun cacheKey(data: REQUEST_DATA): String = ""
}
