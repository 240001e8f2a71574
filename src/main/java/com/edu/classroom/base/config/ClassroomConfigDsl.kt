/*
 * Marks the classroom configuration builder DSL so that receivers of different scopes cannot be
 * mixed inside one builder block.
 */
package com.edu.classroom.base.config

@DslMarker
annotation class ClassroomConfigDsl {
}
