/*
 * Gives subclasses a shared CompositeDisposable and calls its a() from onCleared.
 */
package edu.jalbelia.classroom.base.ui.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    public override fun onCleared() {
        disposables.a()
    }
}
