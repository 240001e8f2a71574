// Stand-in for the object container library's type token (com.bytedance.objectcontainer.TypeToken), outside code that
// can't be had: a subclass captures its type argument, read back as `type` (for generic types a Class can't name).
package com.bytedance.objectcontainer

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeToken<T> protected constructor() {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
