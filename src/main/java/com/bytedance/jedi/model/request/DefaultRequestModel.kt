/*
 * Open model that is both a Unit-keyed BaseQuizManager and a RequestHandle.
 */
package com.bytedance.jedi.model.request

import com.bytedance.jedi.model.store.BaseQuizManager

open class DefaultRequestModel<V> : BaseQuizManager<Unit, V>(), RequestHandle<V>
