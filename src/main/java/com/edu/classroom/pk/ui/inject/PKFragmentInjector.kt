/*
 * Declares one inject method taking a PKFragment, for implementations to provide.
 */
package com.edu.classroom.pk.ui.inject

import com.edu.classroom.pk.ui.view.PKFragment

interface PKFragmentInjector  {
    fun inject(fragment: PKFragment)
}
