/*
 * Base header type that bounds the header of JsonTokenDecoder and JwtToken.
 */
package com.jwt.token

open class JwtHeader
