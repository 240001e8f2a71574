/*
 * Dagger component contract that injects dependencies into the trisplit gold-rank list fragment.
 */
package com.edu.classroom.stimulate.trisplit.provider

import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment

interface GoldRankListComponent {
    fun inject(fragment: EVTrisplitGoldRankListFragment)
}
