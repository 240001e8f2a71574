// Stand-in for the closet library's factory type (com.bytedance.cukaie.closet.internal.ClosetFactory), a type of the
// cukaie closet library that the tree lacks: the name of the store a closet lives in, and the closet over that store.
package com.bytedance.cukaie.closet.internal

import com.bytedance.cukaie.closet.KeyValueEditor

interface ClosetFactory {
    fun closetName(): String

    fun createCloset(store: KeyValueEditor): Any
}
