/*
 * Manual test screen for QuickWordImageStore. On create it requests the same remote test image
 * eleven times, and each button press requests it once more. Every delivered bitmap is shown in
 * one ImageView, and errors are printed. All subscriptions share one CompositeDisposable, which is
 * disposed in onDestroy. onStop hands off to EnterTransitionCrashGuard, and superOnStop exposes
 * the base Activity.onStop to callers outside the class.
 */
package com.edu.classroom.im.ui.utils.storage

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.emoji.QuickWordImageStore
import edu.drariza.chat.QuickWord
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class EmojiRepositoryTestActivity : Activity() {

    /**
     * The store is created on first use, with this activity as its context.
     */
    private val repository: QuickWordImageStore by lazy {
        QuickWordImageStore(this)
    }

    private val disposables = CompositeDisposable()

    fun createTestWord(): QuickWord {
        return QuickWord(
            "test",
            "https://raw.githubusercontent.com/wiki/ReactiveX/RxJava/images/rx-operators/Single.concatArray.png",
            "",
            100,
            100
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_chat_repo_test_activity)
        // The range 0..10 is inclusive, so eleven identical requests are subscribed one after
        // another.
        for (i in 0..10) {
            disposables.add(repository
                .get(createTestWord())
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(bitmap: Bitmap) = showBitmap(bitmap)

                    private fun showBitmap(bitmap: Bitmap) {
                        this@EmojiRepositoryTestActivity
                            .findViewById<ImageView>(R.id.test_repo_img)
                            .setImageBitmap(bitmap)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) = logError(throwable)

                    private fun logError(e: Throwable) {
                        e.printStackTrace()
                    }
                }))
        }
    }

    override fun onDestroy() {
        // Disposing stops pending results from reaching the consumers, so no bitmap is set on this
        // activity's views after it is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume, and each press adds another subscription to
        // the same container.
        findViewById<Button>(R.id.test_btn).run {
            setOnClickListener {
                disposables.add(repository
                    .get(createTestWord())
                    .subscribe(object : Consumer<Bitmap> {
                        override fun accept(bitmap: Bitmap) = showBitmap(bitmap)

                        private fun showBitmap(bitmap: Bitmap) {
                            this@EmojiRepositoryTestActivity
                                .findViewById<ImageView>(R.id.test_repo_img)
                                .setImageBitmap(bitmap)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) = logError(throwable)

                        private fun logError(e: Throwable) {
                            e.printStackTrace()
                        }
                    }))
            }
        }
    }

    // 直接调用父类的 onStop
    fun superOnStop() {
        // Runs Activity.onStop directly and skips the override below.
        super.onStop()
    }

    override fun onStop() {
        // Stopping is handed to the guard here instead of calling super.onStop.
        EnterTransitionCrashGuard.guardEnterTransition(this)
    }
}
