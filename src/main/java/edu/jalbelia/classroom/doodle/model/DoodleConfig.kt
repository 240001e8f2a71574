/*
 * Keeps one shared DoodleConfig in a companion property that must be assigned before it is read.
 */
package edu.jalbelia.classroom.doodle.model

class DoodleConfig {
    companion object{
        lateinit var sConfig: DoodleConfig
    }
}
