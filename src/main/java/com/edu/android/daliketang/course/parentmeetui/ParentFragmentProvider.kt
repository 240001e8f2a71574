/*
 * Builds a ParentMeetFragment for a live room and hands it to a callback. Each request starts a
 * coroutine on a new MainScope, which first waits a random delay capped by a settings value. It
 * then parses the sale JSON on the IO dispatcher and switches to Main to create the fragment, fill
 * its arguments and invoke the block. LoggingExceptionHandler only prints uncaught exceptions, so
 * a parse failure ends the coroutine without the block being called.
 */
package com.edu.android.daliketang.course.parentmeetui

import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.edu.android.common.module.depend.FragmentProvider
import com.edu.android.daliketang.course.parentmeetui.fragment.ParentMeetFragment
import com.edu.android.settings.SettingsConfig
import com.google.gson.Gson

import java.util.ArrayList
import java.util.Collections

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class ParentFragmentProvider : FragmentProvider {

    override fun provideFragment(
            roomId: String,
            bankeId: String,
            data: String,
            block: (Fragment?) -> Unit
    ) {
        // A (Fragment?) -> Unit callback is accepted where (Fragment) -> Unit is expected, since
        // function parameters are contravariant.
        launchFragment(roomId, bankeId, data, block)
    }

    companion object {

        fun launchFragment(
                roomId: String,
                bankeId: String,
                data: String,
                block: (Fragment) -> Unit
        ) {
            // Installing the handler in the launch context means uncaught exceptions from this
            // coroutine are printed instead of reaching the thread's default handler.
            MainScope().launch(
                    context = LoggingExceptionHandler(),
                    start = CoroutineStart.DEFAULT,
                    block = {
                        withContext(Dispatchers.IO) {
                            // random delay up to the configured maximum before building the fragment
                            val randomInterval = (SettingsConfig.getParentMeetRandomMaxInterval() * Math.random()).toLong()
                            // delay takes milliseconds. For example, a setting of 3000 times
                            // Math.random() in [0, 1) gives a wait of 0 to 2999 ms. A setting of 0
                            // means no wait.
                            delay(randomInterval)
                            val gson = Gson()
                            // Malformed JSON throws here and the exception goes to
                            // LoggingExceptionHandler.
                            val saleInfo2 = gson.fromJson(data, SaleInfo2::class.java)
                            // Creating the fragment and calling the block both happen on the main
                            // thread.
                            withContext(Dispatchers.Main) {
                                val fragment = ParentMeetFragment()
                                val bundle = Bundle().apply {
                                    putString("room_id", roomId)
                                    // The scene is always 0 when the fragment comes in through
                                    // this path.
                                    putInt("activity_scene", 0)
                                    // The source list holds only the bankeId passed in, copied
                                    // into an ArrayList because putStringArrayList requires one.
                                    putStringArrayList("source_banke_ids", ArrayList(Collections.singletonList(bankeId)))
                                    putString("activity_id", saleInfo2.activityId)
                                    // The cast relies on Gson building an ArrayList for a List
                                    // field; a missing field becomes an empty list.
                                    putStringArrayList("target_banke_ids", (saleInfo2.activityBankeIds ?: ArrayList<String>()) as ArrayList<String>)
                                    // Both null and empty produce a fresh empty list; any other
                                    // value is passed on with the same ArrayList cast.
                                    putStringArrayList("pair_banke_ids", when {
                                        saleInfo2.pairBankeIds == null -> ArrayList()
                                        saleInfo2.pairBankeIds!!.isEmpty() -> ArrayList()
                                        else -> saleInfo2.pairBankeIds as ArrayList<String>
                                    })
                                }
                                fragment.arguments = bundle
                                block(
                                        fragment
                                )
                            }
                        }
                    }
            )
        }
    }

    /**
     * Provides no fallback; the stack trace is printed and the callback is skipped.
     */
    private class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
