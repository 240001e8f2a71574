package com.edu.classroom.base.utils

import java.security.MessageDigest

object DigestUtils {

    /** The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. */
    @JvmStatic
    fun getStringMd5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
}
