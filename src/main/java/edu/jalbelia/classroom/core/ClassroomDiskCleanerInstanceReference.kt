/*
 * Gives reflective get and set access to the companion's instance property, reading and writing
 * the companion field directly.
 */
package edu.jalbelia.classroom.core

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to the companion's lateinit "instance" property.
internal class ClassroomDiskCleanerInstanceReference(receiver: ClassroomDiskCleaner.Companion) : MutablePropertyReference0Impl(receiver, ClassroomDiskCleaner.Companion::class.java, "instance", "getInstance()Ledu/jalbelia/classroom/core/ClassroomDiskCleaner;", 0) {

    override fun get(): Any? {
        return ClassroomDiskCleaner.instance
    }

    override fun set(value: Any?) {
        // The cast throws for null or any non-cleaner value.
        ClassroomDiskCleaner.instance = value as ClassroomDiskCleaner
    }
}
