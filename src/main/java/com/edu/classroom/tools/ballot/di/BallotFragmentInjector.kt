/*
 * Declares the single callback used to inject dependencies into a BallotFragment.
 */
package com.edu.classroom.tools.ballot.di

import com.edu.classroom.tools.ballot.ui.BallotFragment

interface BallotFragmentInjector {
    fun inject(instance: BallotFragment)
}
