/*
 * An exception that carries a numeric errorCode beside its message and optional cause.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

class NetFetcherException(val errorCode: Int, msg: String, cause: Throwable? = null) :
    Exception(msg, cause) {
}
