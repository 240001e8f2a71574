/*
 * Observer of round updates paired with a flag, where true animates the own-progress view and
 * false the other side's. Each update replaces any running progress animation. On completion,
 * ProgressChangeAction runs the popup check.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.os.Bundle
import androidx.lifecycle.Observer
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKRoundInfo

internal class ProgressChangeObserver<T>(val fragment: TrisplitMiniGroupPKFragment): Observer<T> {
    override fun onChanged(t: T) {
        t as Pair<PKRoundInfo, Boolean>
        val completable = if (t.second) {
            fragment.updateSelfProgress(t.first)
        } else {
            fragment.updateOtherProgress(t.first)
        }
        // Disposing first stops an earlier animation from completing later and firing a stale
        // popup check.
        fragment.progressChangeAnimationDisposable?.dispose()
        fragment.progressChangeAnimationDisposable = completable.subscribe(ProgressChangeAction(t, this))
        PkLogger.i("pk_view_update", Bundle().apply { putString("status", "success")})
    }
}
