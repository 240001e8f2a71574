// Stand-in for the logic-component library's API center (com.bytedance.livedata), outside code that can't be had:
// keeps each registered logic scope under every scope interface it implements, so that other components can find it.
package com.bytedance.livedata

class ApiCenter {
    private val scopes = LinkedHashMap<Class<*>, LogicScope>()

    fun registerScope(scope: LogicScope) {
        apiTypes(scope.javaClass).forEach { scopes[it] = scope }
    }

    fun unregisterScope(scope: LogicScope) {
        scopes.values.removeAll { it === scope }
    }

    fun <T> find(clazz: Class<T>): T? = scopes[clazz]?.let { clazz.cast(it) }

    private fun apiTypes(type: Class<*>): Set<Class<*>> {
        val found = LinkedHashSet<Class<*>>()
        var current: Class<*>? = type
        while (current != null) {
            current.interfaces.forEach { collect(it, found) }
            current = current.superclass
        }
        return found
    }

    private fun collect(type: Class<*>, found: MutableSet<Class<*>>) {
        if (type == LogicScope::class.java || !LogicScope::class.java.isAssignableFrom(type) || !found.add(type)) return
        type.interfaces.forEach { collect(it, found) }
    }
}
