package com.bytedance.cukaie.closet

import android.content.Context

/**
 * A [KeyValueStore] provider
 */
interface StoreProvider {

    /**
     * @param name to open a [KeyValueEditor] with the specific name
     */
    fun openStore(context: Context, name: String): KeyValueEditor
}
