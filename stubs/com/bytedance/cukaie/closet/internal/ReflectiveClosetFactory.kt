// Stand-in for the closet library's reflective factory (com.bytedance.cukaie.closet.internal.ReflectiveClosetFactory), a
// class of the cukaie closet library that the tree lacks: a closet interface served by a proxy over its store, named
// after the interface. A getter (getX/isX, or a bare name, no argument) reads the key of its name, a setter (setX, one
// argument) writes it; the value's type picks the store's call.
package com.bytedance.cukaie.closet.internal

import com.bytedance.cukaie.closet.KeyValueEditor
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class ReflectiveClosetFactory(private val closetCls: Class<*>) : ClosetFactory {

    override fun closetName(): String = closetCls.name

    override fun createCloset(store: KeyValueEditor): Any =
        Proxy.newProxyInstance(closetCls.classLoader, arrayOf(closetCls)) { proxy, method, args ->
            when {
                method.declaringClass == Any::class.java -> method.invoke(this, *(args ?: emptyArray()))
                args.isNullOrEmpty() -> read(store, keyOf(method), method.returnType)
                else -> write(store, keyOf(method), args[0])
            }
        }

    private fun keyOf(method: Method): String {
        val name = method.name
        val bare = when {
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            name.startsWith("set") && name.length > 3 -> name.substring(3)
            name.startsWith("is") && name.length > 2 -> name.substring(2)
            else -> return name
        }
        return bare.replaceFirstChar { it.lowercaseChar() }
    }

    private fun read(store: KeyValueEditor, key: String, type: Class<*>): Any? = when (type) {
        java.lang.Integer.TYPE, Int::class.javaObjectType -> store.getInt(key)
        java.lang.Long.TYPE, Long::class.javaObjectType -> store.getLong(key)
        java.lang.Float.TYPE, Float::class.javaObjectType -> store.getFloat(key)
        java.lang.Boolean.TYPE, Boolean::class.javaObjectType -> store.getBoolean(key)
        ByteArray::class.java -> store.getBytes(key)
        String::class.java -> store.getString(key)
        else -> if (Set::class.java.isAssignableFrom(type)) store.getStringSet(key) else null
    }

    @Suppress("UNCHECKED_CAST")
    private fun write(store: KeyValueEditor, key: String, value: Any?): Any? {
        when (value) {
            null -> store.remove(key)
            is Int -> store.putInt(key, value)
            is Long -> store.putLong(key, value)
            is Float -> store.putFloat(key, value)
            is Boolean -> store.putBoolean(key, value)
            is ByteArray -> store.putBytes(key, value)
            is String -> store.putString(key, value)
            is Set<*> -> store.putStringSet(key, value as Set<String>)
        }
        return null
    }
}
