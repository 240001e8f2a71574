/*
 * Wraps a container lookup as a no-argument function and declares two TypeToken<Any> subclasses.
 */
package com.bytedance.objectcontainer.ktx

import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.FactoryArgs
import com.bytedance.objectcontainer.TypeToken

class FactoryKtx {

    class FactoryLambda(private val factory: Container2, private val arg: FactoryArgs) :
        () -> Any? {

        override fun invoke(): Any? {
            // Looks up by the FactoryArgs class with the stored argument, querying the container
            // again on every call.
            return factory.get(FactoryArgs::class.java, arg)
        }

    }

    class TypeTokenOne : TypeToken<Any>()

    class TypeTokenTwo : TypeToken<Any>()


}
