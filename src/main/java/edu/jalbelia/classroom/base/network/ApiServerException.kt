/*
 * Server error holding an error number, the tip text used as the exception message, and the raw
 * response object; toString prints all three.
 */
package edu.jalbelia.classroom.base.network

data class ApiServerException(val errNo: Int, val errTips: String, val response: Any):Exception(errTips) {
    override fun toString(): String {
        return "ApiServerException(errNo=$errNo, errTips=$errTips, response=$response)"
    }
}
