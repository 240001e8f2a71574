/*
 * Builds typed header and payload objects from the JSON text that JwtParser decodes.
 */
package com.jwt.token

interface JsonTokenDecoder<H: JwtHeader, P: JwtPayload> {
    fun headerFrom(json: String): H
    fun payloadFrom(json: String): P
}
