/*
 * Declares storage for a single Token, with an asynchronous Maybe read, a save and a clear.
 */
package com.edu.classroom.base.authorization

import io.reactivex.Maybe

internal interface TokenCache {

    fun getToken(): Maybe<Token>

    fun saveToken(token: Token)

    fun clear()
}
