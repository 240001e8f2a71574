/*
 * Injection entry point that supplies FixEnvelopeFragment with its dependencies.
 */
package com.edu.classroom.envelope.fix.di

import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment

interface FixEnvelopeComponent {
    fun inject(fixEnvelopeFragment: FixEnvelopeFragment)
}
