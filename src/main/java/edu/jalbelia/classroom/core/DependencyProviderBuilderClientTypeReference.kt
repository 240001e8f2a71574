/*
 * Wraps a configuration object's clientType property as a mutable property reference, so it can be
 * read and written through the reflection interface.
 */
package edu.jalbelia.classroom.core

import edu.drariza.common.ClientType
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the builder's "clientType" property.
internal class DependencyProviderBuilderClientTypeReference(receiver: DependencyConfig) : MutablePropertyReference0Impl(receiver, DependencyConfig::class.java, "clientType", "getClientType()Ledu/drariza/common/ClientType;", 0) {

    override fun get(): Any? {
        return (receiver as DependencyConfig).clientType
    }

    /**
     * Null or non-matching values fail the cast.
     */
    override fun set(value: Any?) {
        (receiver as DependencyConfig).clientType = value as ClientType
    }
}
