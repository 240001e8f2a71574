/*
 * A no-argument lambda of type () -> Nothing? that always returns null.
 */
package com.ss.android.ugc.aweme.sticker.panel.extrainfo

val NullSupplier = { null }
