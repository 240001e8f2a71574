// Stand-in for the object container library's provider (com.bytedance.objectcontainer, obfuscated `d`): a handle
// that looks its type up in the container each time it is read.
package com.bytedance.objectcontainer

class d<T>(private val container: e, private val clazz: Class<T>, private val name: String?) {
    fun a(): T = container.a(clazz, name)
}
