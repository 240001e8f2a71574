// Stand-in for the object container library's container (com.bytedance.objectcontainer), outside code that can't be
// had: the container under its readable name, which the container `e` implements. get looks a type (with an optional
// name) up and throws if nothing is bound to it, getOrNull answers null instead, getProvider hands out a handle that
// looks the type up each time it is read, and get with factory arguments answers the object bound to the type.
package com.bytedance.objectcontainer

interface Container2 {
    fun <T> get(clazz: Class<T>, args: FactoryArgs): T?

    fun <T> get(clazz: Class<T>, name: String?): T

    fun <T> get(clazz: Class<T>): T = get(clazz, null as String?)

    fun <T> getOrNull(clazz: Class<T>, name: String?): T?

    fun <T> getProvider(clazz: Class<T>, name: String?): d<T>
}
