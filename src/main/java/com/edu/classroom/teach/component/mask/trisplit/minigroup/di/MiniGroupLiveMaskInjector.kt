/*
 * Declares field injection for the mini-group live mask fragment,
 * EVTrisplitMiniGroupLiveMaskFragment, through one inject method.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.di

import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment

interface MiniGroupLiveMaskInjector {
    fun inject(fragment: EVTrisplitMiniGroupLiveMaskFragment)
}
