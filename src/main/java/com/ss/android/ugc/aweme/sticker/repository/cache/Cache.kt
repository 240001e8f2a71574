/*
 * Marker interface with no members of its own, extending b with the same K and V.
 */
package com.ss.android.ugc.aweme.sticker.repository.cache

interface Cache<K, V>: com.bytedance.jedi.model.a.b<K, V>
