/*
 * The server error code, its tips as message, and the decoded body.
 */
package com.edu.classroom.base.network

data class ApiServerException(val errNo: Int, val errTips: String, val response: Any) : Exception(errTips)
