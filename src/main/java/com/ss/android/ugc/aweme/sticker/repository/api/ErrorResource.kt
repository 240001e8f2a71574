/*
 * Resource whose data is the Throwable that it was built from.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

class ErrorResource(throwable: Throwable) : Resource<Throwable>(throwable)
