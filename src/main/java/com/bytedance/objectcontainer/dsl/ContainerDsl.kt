/*
 * Declares two empty TypeToken<Any> subclasses nested in an otherwise empty class.
 */
package com.bytedance.objectcontainer.dsl

import com.bytedance.objectcontainer.TypeToken

class ContainerDsl {
    class TypeTokenOne : TypeToken<Any>()

    class TypeTokenTwo : TypeToken<Any>()
}
