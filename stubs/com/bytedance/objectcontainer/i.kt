// Stand-in for the object container library's factory (com.bytedance.objectcontainer, obfuscated `i`), outside code
// that can't be had: makes the object a binding stands for, from the container that holds the binding.
package com.bytedance.objectcontainer

abstract class i<T> {
    abstract fun a(container: e): T
}
