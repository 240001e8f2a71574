/*
 * Dagger component contract for injecting the half-screen gold rank list fragment.
 */
package com.edu.classroom.stimulate.half.provider

import com.edu.classroom.stimulate.half.ui.EVHalfGoldRankListFragment

interface EVHalfGoldRankListFragmentInjector {

    fun inject(fragment: EVHalfGoldRankListFragment)
}
