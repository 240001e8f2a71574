/*
 * Declares one inject method taking a TrisplitMiniGroupPKFragment, for implementations to provide.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.inject

import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment

interface TrisplitMiniGroupPKFragmentInjector {
    fun inject(fragment: TrisplitMiniGroupPKFragment)
}
