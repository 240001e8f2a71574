/*
 * Sealed result wrapper. Its Empty, Error and Success subclasses each carry a non-optional data
 * value.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

sealed class Resource<out T>(val data: T)
