/*
 * Persists at most one token string in a private SharedPreferences file under a fixed key.
 * getToken reads that string only when the Maybe is subscribed to and rebuilds a Token from it,
 * which decodes the JWT on creation. saveToken writes the raw string and clear removes the key;
 * both go through one save path that commits with apply.
 */
package com.edu.classroom.base.authorization.impl

import android.content.Context
import android.content.SharedPreferences
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenCache
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Maybe

internal class TokenCacheImpl : TokenCache {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TOKEN_SP = "classroom_token_cache_preference"
        private const val TOKEN_KEY = "classroom_token"
    }

    /**
     * Resolved on first access, so ClassroomConfig2 must already hold a context before the first
     * read or write.
     */
    private val mSp: SharedPreferences by lazy {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23253)
        if (proxy.isSupported) proxy.result as SharedPreferences else {
            ClassroomConfig2.get().context.getSharedPreferences(TOKEN_SP, Context.MODE_PRIVATE)
        }

    }

    override fun getToken(): Maybe<Token> {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23247)
        if (proxy.isSupported) {
            return proxy.result as Maybe<Token>
        }
        return Maybe.create { emitter ->
            val proxy = PatchProxy.proxy(arrayOf<Any>(emitter), this, changeQuickRedirect, false, 23252)
            if (proxy.isSupported) {
                return@create
            }
            try {
                val value = mSp.getString(TOKEN_KEY, null)
                // A missing or empty value completes the Maybe with no item, rather than emitting
                // a Token that could not decode.
                if (value.isNullOrEmpty()) {
                    emitter.onComplete()
                } else {
                    // Token's constructor swallows decode errors, so an unparsable stored string
                    // still arrives as a Token, and callers can check isDecodeSuccess or isValid
                    // on it.
                    emitter.onSuccess(Token(value))
                }
            } catch (e: Throwable) {
                // A failure while reading preferences reaches the subscriber as onError.
                emitter.onError(e)
            }
        }
    }

    override fun saveToken(token: Token) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(token), this, changeQuickRedirect, false, 23248)
        if (proxy.isSupported) {
            return
        }
        save(token)
    }

    override fun clear() {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23249)
        if (proxy.isSupported) {
            return
        }
        save(null)
    }

    private fun save(token: Token?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(token), this, changeQuickRedirect, false, 23250)
        if (proxy.isSupported) {
            return
        }
        val editor = mSp.edit()
        if (token == null) {
            editor.remove(TOKEN_KEY)
        } else {
            // The full original string is stored, including any Bearer prefix, so reading it back
            // produces an equal Token.
            editor.putString(TOKEN_KEY, token.token)
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // later getToken in the same process sees the new value.
        editor.apply()
    }
}
