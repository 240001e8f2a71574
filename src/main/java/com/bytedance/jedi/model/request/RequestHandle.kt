/*
 * A TargetModel whose key type is fixed to Unit and whose values are of type V.
 */
package com.bytedance.jedi.model.request

import com.bytedance.jedi.model.target.TargetModel

interface RequestHandle<V> : TargetModel<Unit, V>
