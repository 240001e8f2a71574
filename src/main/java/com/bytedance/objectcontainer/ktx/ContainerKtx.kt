/*
 * Holds two nested TypeToken<Any> subclasses; the outer class declares nothing else.
 */
package com.bytedance.objectcontainer.ktx

import com.bytedance.objectcontainer.TypeToken

class ContainerKtx {

    class TypeTokenOne : TypeToken<Any>()

    class TypeTokenTwo : TypeToken<Any>()

}
