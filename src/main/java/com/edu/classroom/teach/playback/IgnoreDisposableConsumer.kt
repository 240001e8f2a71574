/*
 * A Consumer of Disposable that ignores each value given to it.
 */
package com.edu.classroom.teach.playback

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

val IgnoreDisposableConsumer = Consumer<Disposable> {}
