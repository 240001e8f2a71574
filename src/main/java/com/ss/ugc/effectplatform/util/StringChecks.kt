/*
 * Null-tolerant string checks; isEqualOrBothEmpty treats null and "" as equal, so (null, "")
 * yields true.
 */
package com.ss.ugc.effectplatform.util

object StringChecks {
    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    fun isEqualOrBothEmpty(str1: String?, str2: String?): Boolean {
        return when {
            isNullOrEmpty(str1) && isNullOrEmpty(str2) -> true
            else -> str1 == str2
        }

    }
}
