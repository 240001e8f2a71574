/*
 * Wraps a raw JWT string and decodes its payload once, during construction, into a privately held
 * ClassroomAuthPayload. Decoding strips a leading "Bearer " prefix and hands the rest to
 * JwtParser, with URL-safe Base64 for the segment bytes and Gson for the header and payload JSON.
 * The expiry and duration getters and isValid all read that payload, and when decoding failed they
 * fall back to 0, so such a token reports itself invalid. Most methods first ask PatchProxy
 * whether a redirected implementation is supported, and if it is they return that result instead
 * of running their own body.
 */
package com.edu.classroom.base.authorization

import android.util.Base64
import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.utils.GsonProvider
import com.jwt.token.ByteDecoder
import com.jwt.token.JsonTokenDecoder
import com.jwt.token.JwtHeader
import com.jwt.token.JwtParser
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * As a data class, its equality, hashCode and copy depend only on the token string; authInfo is
 * derived from that string in init and takes no part in equality, while copy re-runs the decode.
 */
data class Token(val token: String) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Null until decode succeeds, and it stays null if parsing throws or the parser gives no
     * result; isDecodeSuccess reports exactly this.
     */
    private var authInfo: ClassroomAuthPayload? = null

    init {
        // Decoding runs during construction, yet building a Token from malformed input does not
        // throw, because decode catches the failure, logs it and leaves authInfo null.
        decode()
    }

    /**
     * Strips an optional "Bearer " prefix and parses the JWT payload into [authInfo].
     */
    private fun decode(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23192)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return try {
            // Because startsWith matched, indexOf returns 0 and the substring starts right after
            // the seven-character prefix, so "Bearer abc.def.ghi" becomes "abc.def.ghi"; the check
            // is case-sensitive, so "bearer " is left in place.
            val token = if (token.startsWith("Bearer ")) {
                val prefix = "Bearer "
                token.substring(token.indexOf(prefix) + prefix.length, token.length)
            } else {
                token
            }
            val parse = JwtParser
                    .parse(token,
                            object : JsonTokenDecoder<JwtHeader, ClassroomAuthPayload> {
                                override fun headerFrom(json: String): JwtHeader {
                                    val proxy = PatchProxy.proxy(arrayOf<Any>(json), this, changeQuickRedirect, false, 23201)
                                    return if (proxy.isSupported) {
                                        proxy.result as JwtHeader
                                    } else GsonProvider.getGson().fromJson(json, JwtHeader::class.java)
                                }

                                override fun payloadFrom(json: String): ClassroomAuthPayload {
                                    val proxy = PatchProxy.proxy(arrayOf<Any>(json), this, changeQuickRedirect, false, 23202)
                                    return if (proxy.isSupported) {
                                        proxy.result as ClassroomAuthPayload
                                    } else GsonProvider.getGson().fromJson(json, ClassroomAuthPayload::class.java)
                                }
                            },
                            object : ByteDecoder {
                                override fun decode(bytes: ByteArray): ByteArray {
                                    val proxy = PatchProxy.proxy(arrayOf<Any>(bytes), this, changeQuickRedirect, false, 23203)
                                    return if (proxy.isSupported) {
                                        proxy.result as ByteArray
                                    } else Base64.decode(bytes, Base64.URL_SAFE)
                                }

                                fun decode(string: String): ByteArray {
                                    val proxy = PatchProxy.proxy(arrayOf<Any>(string), this, changeQuickRedirect, false, 23204)
                                    return if (proxy.isSupported) {
                                        proxy.result as ByteArray
                                    } else Base64.decode(string, Base64.URL_SAFE)
                                }
                            })

            authInfo = parse?.payload
            true
        } catch (e: Exception) {
            // Every exception from parsing, Base64 or Gson mapping ends here; the method returns
            // false, but whoever constructed the Token sees no error.
            AuthorizationLog.e("token_decode_failed:" + e.message)
            false
        }

    }

    fun getDuration(): Long {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23193)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        // Gives the payload's expiry time minus its issue time, in whatever unit the payload
        // stores them, and 0 when nothing was decoded.
        authInfo?.run {
            return expires_at - issued_at
        }
        return 0L
    }

    fun getExpireTime(): Long {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23194)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        authInfo?.run {
            return expires_at
        }
        return 0L
    }

    fun isDecodeSuccess(): Boolean {
        return authInfo != null
    }


    fun isValid(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23195)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // The NTP time in milliseconds is divided by 1000 before it is compared with expires_at,
        // so expiry is treated as seconds. For example, 1,700,000,000,500 ms becomes
        // 1,700,000,000, which is valid while expires_at is 1,700,000,001 or later; with no
        // payload, expireTime is 0 and the result is false.
        val fixedShift = NtpClock.now()
        val expireTime = getExpireTime()
        AuthorizationLog.i("isValid: ${fixedShift / 1000} $expireTime")
        return fixedShift / 1000 < expireTime
    }


}
