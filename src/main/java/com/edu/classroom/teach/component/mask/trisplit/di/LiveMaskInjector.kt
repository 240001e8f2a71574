/*
 * Declares field injection for LiveMaskFragment, which it names by its fully qualified name.
 */
package com.edu.classroom.teach.component.mask.trisplit.di

interface LiveMaskInjector {
    fun inject(fragment: com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment)
}
