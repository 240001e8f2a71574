/*
 * Builds a registry whose predicate accepts a class assignable to any listed type: ArrayList
 * passes through Serializable, while Object matches none.
 */
@file:JvmName("TypeMappings")

package com.bytedance.creativex.model.mapping

import android.os.Parcelable
import java.io.Serializable

val types: Array<Class<*>> = arrayOf(
    Parcelable::class.java,
    Serializable::class.java,
    Byte::class.java,
    Char::class.java,
    Boolean::class.java,
    Int::class.java,
    Short::class.java,
    Long::class.java,
    Float::class.java,
    Double::class.java,
    String::class.java
)

fun createDefault(): ClassRegistry {
  return ClassRegistry { registeredClass ->
		types.any { type ->
			type.isAssignableFrom(registeredClass)
		}
  }
}
