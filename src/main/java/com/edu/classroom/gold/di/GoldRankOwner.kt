package com.edu.classroom.gold.di

/**
 * A host of the coin rank list: it hands the list the builder of its graph.
 */
interface GoldRankOwner {
    fun getGoldRankBuilder(): GoldRankComponent.Builder
}
