/*
 * A Requestable whose response type is the same as its value type.
 */
package com.bytedance.jedi.model.request

interface ObservableRequest<V> : Requestable<V, V>
