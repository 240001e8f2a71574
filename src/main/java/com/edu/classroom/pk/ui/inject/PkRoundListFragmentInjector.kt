/*
 * Declares one inject method taking a PkRoundListFragment, for implementations to provide.
 */
package com.edu.classroom.pk.ui.inject

import com.edu.classroom.pk.ui.view.PkRoundListFragment

interface PkRoundListFragmentInjector {
    fun inject(fragment: PkRoundListFragment)
}
