/*
 * Wraps a configuration object's scene property as a mutable property reference, casting the
 * stored receiver on every access.
 */
package edu.jalbelia.classroom.core

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the builder's "scene" property.
internal class DependencyProviderBuilderSceneReference(receiver: DependencyConfig) : MutablePropertyReference0Impl(receiver, DependencyConfig::class.java, "scene", "getScene()Ledu/jalbelia/classroom/core/Scene;", 0) {

    override fun get(): Any? {
        return (receiver as DependencyConfig).scene
    }

    /**
     * A null or non-Scene value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as DependencyConfig).scene = value as Scene
    }
}
