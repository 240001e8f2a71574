// Stand-in for the object container library's container (com.bytedance.objectcontainer, obfuscated `e`), outside
// code that can't be had: a small dependency container. Each type (with an optional name) is bound to a factory; the
// object is made on its first lookup and kept, so every lookup and every alias of a binding gets the same object.
// A type the container does not bind is looked up in its parent. Container2 is its readable name.
package com.bytedance.objectcontainer

open class e internal constructor(private val parent: e?, private val bindings: Map<Any, f.Binding<*>>) : Container2 {

    fun <T> a(clazz: Class<T>): T = a(clazz, null)

    fun <T> a(clazz: Class<T>, name: String?): T =
        find(clazz, name) ?: throw IllegalStateException("nothing is bound to ${clazz.name}" + (name?.let { " ($it)" } ?: ""))

    fun <T> b(clazz: Class<T>, name: String?): d<T> = d(this, clazz, name)

    override fun <T> get(clazz: Class<T>, name: String?): T = a(clazz, name)

    override fun <T> getOrNull(clazz: Class<T>, name: String?): T? = find(clazz, name)

    override fun <T> getProvider(clazz: Class<T>, name: String?): d<T> = b(clazz, name)

    /** The bindings here are made from the container alone, so the arguments choose nothing. */
    override fun <T> get(clazz: Class<T>, args: FactoryArgs): T? = find(clazz, null)

    /** The object this container, or a parent, binds to the type; null if none does. */
    open fun <T> find(clazz: Class<T>, name: String?): T? = findOwn(clazz, name) ?: parent?.find(clazz, name)

    /** The object this container's own bindings give for the type, without asking its parent. */
    fun <T> findOwn(clazz: Class<T>, name: String?): T? {
        val binding = bindings[f.key(clazz, name)] ?: return null
        return clazz.cast(binding.get(this))
    }
}
