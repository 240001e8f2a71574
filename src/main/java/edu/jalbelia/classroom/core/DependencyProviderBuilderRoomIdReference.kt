/*
 * Wraps a configuration object's roomId property as a mutable property reference, casting the
 * stored receiver on every access.
 */
package edu.jalbelia.classroom.core

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the builder's "roomId" property.
internal class DependencyProviderBuilderRoomIdReference(receiver: DependencyConfig) : MutablePropertyReference0Impl(receiver, DependencyConfig::class.java, "roomId", "getRoomId()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (receiver as DependencyConfig).roomId
    }

    /**
     * A null or non-string value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as DependencyConfig).roomId = value as String
    }
}
