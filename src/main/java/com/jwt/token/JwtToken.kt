/*
 * Holds a parsed header and payload, plus signature bytes when the token had three segments.
 */
package com.jwt.token

open class JwtToken<H: JwtHeader, P: JwtPayload>(
    val header: H,
    val payload: P,
    val signature: ByteArray? = null
)
