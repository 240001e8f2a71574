/*
 * Runs after a progress animation completes and subscribes to the fragment's all-correct popup
 * check for that round. Only the round info from the pair is read.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKRoundInfo

internal class ProgressChangeAction(
    private val pair: Pair<PKRoundInfo, Boolean>,
    private val observer: ProgressChangeObserver<*>
) :  io.reactivex.functions.Action {
    override fun run() {
        observer.fragment.checkShowAllCorrectPopup(pair.first).subscribe()

    }
}
