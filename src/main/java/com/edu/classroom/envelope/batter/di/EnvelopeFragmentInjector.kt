package com.edu.classroom.envelope.batter.di

import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment

/**
 * Implemented by the live classroom components, which BatterEnvelopeFragment finds through
 * ComponentFinder to fill its injected members.
 */
interface EnvelopeFragmentInjector {
    fun inject(fragment: BatterEnvelopeFragment)
}
