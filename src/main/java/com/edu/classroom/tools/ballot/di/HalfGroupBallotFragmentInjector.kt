/*
 * Declares the single callback used to inject dependencies into a HalfGroupBallotFragment.
 */
package com.edu.classroom.tools.ballot.di

import com.edu.classroom.tools.ballot.ui.HalfGroupBallotFragment

interface HalfGroupBallotFragmentInjector {
    fun inject(instance: HalfGroupBallotFragment)
}
