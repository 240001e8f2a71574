// Stand-in for the Jedi library's key adapter (com.bytedance.jedi.model.data), written from its callers: the data model
// a keyed sync reads and writes, for a source or a target (each already is one).
package com.bytedance.jedi.model.data

import com.bytedance.jedi.model.datamodel.DataModel

object KeyAdapter {
    fun <K, V> adapt(model: DataModel<K, V>): DataModel<K, V> = model
}
