package com.edu.classroom.pk.di

/**
 * A host of the PK round list: it hands the list the builder of its graph.
 */
interface PkOwner {
    fun getPkRoundListBuilder(): PkRoundListComponent.Builder
}
