package com.ss.android.ugc.aweme.sticker.repository.cache

// Cache keyed by Unit, using the default size limit.
open class UnitCache<V>: SizedCache<Unit, V>()
