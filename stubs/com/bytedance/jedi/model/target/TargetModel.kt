// Stand-in for the Jedi library's sync target (com.bytedance.jedi.model.target), written from its callers: keyed data
// that a sync writes into.
package com.bytedance.jedi.model.target

import com.bytedance.jedi.model.datamodel.DataModel

interface TargetModel<K, V> : DataModel<K, V>
