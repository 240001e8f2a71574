package com.edu.classroom.pk.di

/**
 * A host of the PK screens: it hands them the builder of its PK graph.
 */
interface PkComponentProvider {
    fun getPkBuilder(): PkComponent.Builder
}
