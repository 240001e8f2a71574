/*
 * A TrisplitGroupBallotFragment variant that swaps in its own injector and half-group layout and
 * keeps the parent's other behaviour.
 */
package com.edu.classroom.tools.ballot.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.tools.ballot.di.HalfGroupBallotFragmentInjector

class HalfGroupBallotFragment : TrisplitGroupBallotFragment() {
    override fun componentFinderInject() {
        ComponentFinder.findComponent(HalfGroupBallotFragmentInjector::class.java, this).inject(this)
    }

    /**
     * Fills the parent's ballotView and balletOption fields, and balletOption stays null if the
     * layout lacks that id.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        ballotView = inflater.inflate(R.layout.classroom_half_group_ballot_fragment, container, false)
        balletOption = ballotView?.findViewById(R.id.group_ballet_option)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
