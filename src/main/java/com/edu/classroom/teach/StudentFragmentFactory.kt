/*
 * A fragment factory that passes every instantiation to the default FragmentFactory and returns
 * its fragment unchanged.
 */
package com.edu.classroom.teach

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class StudentFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragment = super.instantiate(classLoader, className)
        return fragment
    }
}
