/*
 * Creates a new, empty RxJava CompositeDisposable each time it is invoked.
 */
package com.edu.classroom.follow

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory : () -> CompositeDisposable {

  override fun invoke(): CompositeDisposable = CompositeDisposable()
}
