/*
 * Sealed set of four singleton PK class-mode states.
 */
package com.edu.classroom.pk.core.classmode

sealed class PkClassModeState {
    object Idle: PkClassModeState()
    object Active: PkClassModeState()
    object Settled: PkClassModeState()
    object Finished: PkClassModeState()
}
