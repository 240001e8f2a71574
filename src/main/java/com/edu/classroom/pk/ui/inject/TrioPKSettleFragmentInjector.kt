/*
 * Declares one inject method taking a TrioPKSettleFragment, for implementations to provide.
 */
package com.edu.classroom.pk.ui.inject

import com.edu.classroom.pk.ui.view.TrioPKSettleFragment

interface TrioPKSettleFragmentInjector {
    fun inject(fragment: TrioPKSettleFragment)
}
