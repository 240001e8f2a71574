/*
 * Singleton Resource that carries Unit as its data, for results with no payload.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

object EmptyResource : Resource<Unit>(Unit)
