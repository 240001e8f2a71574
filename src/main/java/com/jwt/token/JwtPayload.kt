/*
 * Payload base class holding the iss and iat values that every payload type carries.
 */
package com.jwt.token

open class JwtPayload(val iss: String, val iat: Long)
