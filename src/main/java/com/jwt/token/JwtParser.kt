/*
 * Splits a dot-separated token string and decodes its first two segments with a ByteDecoder into
 * text in the given charset. A JsonTokenDecoder then turns that text into typed header and payload
 * objects. When there are exactly three segments, the third is decoded into raw signature bytes
 * and stored with them.
 */
package com.jwt.token

import java.nio.charset.Charset

object JwtParser {

    fun <H: JwtHeader, P : JwtPayload> parse(
            jwtTokenString: String,
            jsonDecoder: JsonTokenDecoder<H, P>,
            decoder: ByteDecoder,
            charset: Charset = Charsets.UTF_8
    ): JwtToken<H, P>? {
        val jwtTokenStringParts = jwtTokenString.split('.')
        // A string with no dot, such as "abc", splits into one part and returns null.
        if (jwtTokenStringParts.size < 2) {
            return null
        }
        val headerBase64DecodeBytes = jwtTokenStringParts[0].toByteArray(charset)
        val headerJsonBase64Decode = String(decoder.decode(headerBase64DecodeBytes), charset)
        val payloadBase64DecodeBytes = jwtTokenStringParts[1].toByteArray(charset)
        val payloadBase64Decode = String(decoder.decode(payloadBase64DecodeBytes), charset)
        val header = jsonDecoder.headerFrom(headerJsonBase64Decode)
        val payload = jsonDecoder.payloadFrom(payloadBase64Decode)
        // Only exactly three parts give a signature: "h.p" and "h.p.s.x" both return a token whose
        // signature is null.
        if (jwtTokenStringParts.size != 3) {
            return JwtToken(header, payload)
        }
        val signatureBase64DecodeBytes = jwtTokenStringParts[2].toByteArray(charset)
        val signature = decoder.decode(signatureBase64DecodeBytes)
        return JwtToken(header, payload, signature)
    }
}
