/*
 * Holds a nullable value, initially null, that only this class can write.
 */
package com.bytedance.jedi.arch

open class ValueHolder<T> {
    internal var value: T? = null
        private set
}
