/*
 * Immutable buzzer setting built through a DSL builder; its enabled flag defaults to false and is
 * copied at build.
 */
package com.edu.classroom.base.config

class BuzzerConfig private constructor(builder: Builder) {
    val enabled = builder.enabled

    @ClassroomConfigDsl
    class Builder {
        var enabled: Boolean = false
            private set

        fun build(): BuzzerConfig {
            return BuzzerConfig(this)
        }
    }
}
