package com.edu.classroom.base.authorization

import io.reactivex.Single

/**
 * Supplies the classroom's access token; the refresh scheduler asks it again each time the token runs out.
 */
interface TokenProvider {
    fun requestToken(): Single<String>
}
