// Stand-in for the object container library's container of factory bindings (com.bytedance.objectcontainer, the
// container the FactoryKtx lambdas query), outside code that can't be had: the object bound to a type, made with the
// given arguments.
package com.bytedance.objectcontainer

interface Container2 {
    fun <T> get(clazz: Class<T>, args: FactoryArgs): T?
}
