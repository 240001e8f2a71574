/*
 * Declares the single callback used to inject dependencies into a TrisplitGroupBallotFragment.
 */
package com.edu.classroom.tools.ballot.di

import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment

interface TrisplitGroupBallotFragmentInjector {
    fun inject(instance: TrisplitGroupBallotFragment)
}
