/*
 * Turns one byte array into another; JwtParser applies it to each dot-separated token segment.
 */
package com.jwt.token

interface ByteDecoder {
    fun decode(bytes: ByteArray): ByteArray
}
