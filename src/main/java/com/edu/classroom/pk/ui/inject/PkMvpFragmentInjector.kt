/*
 * Declares one inject method taking a PkMvpFragment, for implementations to provide.
 */
package com.edu.classroom.pk.ui.inject

import com.edu.classroom.pk.ui.view.PkMvpFragment

interface PkMvpFragmentInjector {
    fun inject(fragment: PkMvpFragment)
}
