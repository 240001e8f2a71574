package com.bytedance.jedi.model.request

/**
 * A [RequestModel] whose response type equals its value type.
 * */
abstract class IdentityRequestModel<V>:RequestModel<V,V>(), ObservableRequest<V>{
    /**
     * Returns the given value unchanged.
     * */
    final override fun execute(request: Unit, value: V): V? = value
}
