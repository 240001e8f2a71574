/*
 * Board repository that lazily gets BoardApi from the injected ServiceLocator and holds a
 * CompositeDisposable. Its VoidCallback hook, onAction, clears that container, disposing the
 * subscriptions it holds while leaving it reusable.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.board.VoidCallback
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

class BoardRepositoryImpl @Inject constructor(
    @Named("") private val roomId : String,
    private val retrofit : ServiceLocator
) : VoidCallback {

    private val boardApi by lazy { retrofit.getService(BoardApi::class.java) }

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onAction() {
        disposables.clear()
    }
}
