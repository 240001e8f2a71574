// Stand-in for the object container library's builder (com.bytedance.objectcontainer, obfuscated `f`), outside code
// that can't be had: types are bound to factories, a binding can be registered under further types (the interfaces
// the object is looked up by), and a() builds the container, once, over the given parent.
package com.bytedance.objectcontainer

class f @JvmOverloads constructor(private val parent: e? = null) {

    private val bindings = LinkedHashMap<Any, Binding<*>>()
    private var built: e? = null

    fun <T> a(clazz: Class<T>, factory: i<out T>): Binding<T> = a(clazz, null, factory)

    fun <T> a(clazz: Class<T>, name: String?, factory: i<out T>): Binding<T> {
        val binding = Binding(factory)
        bindings[key(clazz, name)] = binding
        return binding
    }

    /** The container of these bindings; built on the first call, the same one afterwards. */
    fun a(): e = built ?: e(parent, bindings).also { built = it }

    /** One object made by its factory on the first lookup and kept. */
    inner class Binding<T>(private val factory: i<out T>) {
        private var instance: Any? = null
        private var made = false

        /** Registers this same binding under another type, such as an interface of the object. */
        fun a(clazz: Class<in T>): Binding<T> {
            bindings[key(clazz, null)] = this
            return this
        }

        @Synchronized
        fun get(container: e): Any? {
            if (!made) {
                instance = factory.a(container)
                made = true
            }
            return instance
        }
    }

    companion object {
        fun key(clazz: Class<*>, name: String?): Any = if (name == null) clazz else Pair(clazz, name)
    }
}
