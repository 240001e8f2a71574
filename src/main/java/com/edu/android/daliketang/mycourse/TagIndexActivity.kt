/*
 * Shows the class tags for one keci, using ids and an expected tag count taken from the launching
 * intent's extras. loadTags stamps EventLogger.reportSource and reportStartTime, then asks
 * TagDetailRepository for the tag info with a KeciTagCallback. The callback reads those shared
 * EventLogger fields back to log timing and count mismatches. It then switches the screen to one
 * of three mutually exclusive states: tag list, empty or error. It adds one KeshiTagView per
 * entry, and TagItemClickListener handles clicks on entries with a non-zero count. Each method
 * body sits behind a PatchProxy guard.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.view.isVisible
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.repository.TagDetailRepository
import com.edu.android.daliketang.mycourse.repository.model.KeciTagInfo
import com.edu.android.daliketang.mycourse.repository.model.KeshiTagInfo
import com.edu.android.daliketang.mycourse.reward.view.KeshiTagView
import com.edu.android.network.exception.ApiServerException
import com.edu.android.network.provider.ResultCallback
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_tag_index.*
import org.json.JSONObject

class TagIndexActivity : BaseActivity() {

    companion object {
        // Hot-patch redirect used by the Robust proxy checks
        @JvmField var changeQuickRedirect66: ChangeQuickRedirect? = null
    }

    /**
     * The extra is read on first access, not at creation. A missing or non-String value throws
     * IllegalArgumentException at that point, which is normally the first loadTags call.
     */
    private val keciId :String by lazy {
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null")
    }
    /**
     * The extra must be stored as an Int, since a Long or String fails the safe cast and throws.
     * It holds the count the launcher expected, which onSuccess compares with the server's total.
     */
    private val outCount: Int by lazy {
        intent?.extras?.get("out_count") as? Int ?: throw IllegalArgumentException("out_count is null")
    }

    override fun onPrepare() {
        // When PatchProxy reports isSupported, the patched code has handled the call and the body
        // is skipped. Methods that return a value return the proxy's result instead.
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10972).run {
            if (isSupported) {
                return@run
            }
            setContentView(R.layout.activity_tag_index)
        }
    }

    override fun initViews() {
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10973).run {
            if (isSupported) {
                return@run
            }
            titleBar?.let {
                it.setTitle("课堂标记")
                it.setRightTextVisibility(View.VISIBLE)
                getRightTextView().visibility = View.GONE
            }
            // Retry path for the error state. The interval check drops taps that come too soon
            // after the last one, so a burst of taps does not fire several requests.
            errorBtn.setOnClickListener {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return@setOnClickListener
                }
                loadTags()
            }
            howToTag.setOnClickListener {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return@setOnClickListener
                }
                TeaEventSender.sendEvent("videomark_manual_click")
                // Hands the route, url and title to h; the interval check above gates it the same
                // way.
                h.a(this@TagIndexActivity, "//browser/webview")
                    .a("url" ,"https://www.learnapp.example/magic/page/ejs/5e8e8ad2c536de027424faab?appType=learnapp")
                    .a("title","使用标记")
                    .a()
            }
            // All three states start hidden or unset here; the callback decides which one becomes
            // visible.
            tagEmpty.isVisible = false
        }
    }

    /**
     * Loading starts immediately and true is returned whatever savedInstanceState holds. Under a
     * patch, the proxy's result is cast to Boolean instead.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect66, false, 10974).run {
            if (isSupported) {
                return result as Boolean
            }
            loadTags()
            return true
        }
    }

    private fun loadTags() {
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10975).run {
            if (isSupported) {
                return@run
            }
            // These shared fields must be set before the request, because both callback paths read
            // them. Duration is uptimeMillis minus reportStartTime: a start at 5000 and a reply at
            // 5350 logs 350 ms. uptimeMillis is unaffected by wall-clock changes.
            EventLogger.reportSource = "tagList"
            EventLogger.reportStartTime = SystemClock.uptimeMillis()
            TagDetailRepository.getKeciTagInfo2(keciId, KeciTagCallback(this@TagIndexActivity))
        }
    }

    /**
     * A nested, not inner, class, so it reaches the activity only through the constructor
     * reference. Being nested in TagIndexActivity, it may read the activity's private members.
     */
    class KeciTagCallback(private val activity: TagIndexActivity) : ResultCallback<KeciTagInfo> {
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun onSuccess(result: KeciTagInfo?) {
            PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 10991).run {
                if (isSupported) {
                    return@run
                }
                val params = activity.buildLogParams().apply {
                    put("mark_count", activity.outCount)
                }
                // A null result or empty list goes straight to the empty state. A mismatch is
                // logged only when outCount is non-zero, since an expected 0 already matches the
                // empty result.
                if (result?.tagInfos.isNullOrEmpty()) {
                    if(activity.outCount != 0) {
                        params.put("real_mark_count", 0)
                        EventLogger.logMarkCount(0, EventLogger.reportStartTime, SystemClock.uptimeMillis() - EventLogger.reportStartTime, params)
                    }
                    activity.showEmptyState()
                    return
                }

                // Entries with tagCount 2, 0 and 3 give realCount 5. With outCount 4, the mismatch
                // is logged with real_mark_count 5; with outCount 5, nothing is logged.
                var realCount = 0
                result?.tagInfos?.forEach {
                    realCount += (it.tagCount)
                }
                // Report when the count passed in differs from the server's count
                if (realCount != activity.outCount) {
                    params.put("real_mark_count", realCount)
                    EventLogger.logMarkCount(0, EventLogger.reportStartTime, SystemClock.uptimeMillis() - EventLogger.reportStartTime, params)
                }

                // A non-empty list whose counts all add up to 0 is still shown as empty.
                if (realCount == 0) {
                    activity.showEmptyState()
                    return
                } else {
                    activity.keci_tag_info.isVisible = true
                    activity.tagEmpty.isVisible = false
                    activity.errorGroup.isVisible = false
                }
                // Every entry gets a view, including zero-count ones, but only entries with a
                // non-zero count respond to clicks.
                result?.let { tagInfo ->
                    tagInfo.tagInfos.forEach {
                        val keshiTagView = KeshiTagView(activity)
                        keshiTagView.bindInfo(it)
                        if (it.tagCount != 0) {
                            keshiTagView.setOnClickListener(TagItemClickListener(it, this@KeciTagCallback))
                        }
                        activity.keci_tag_info.addView(keshiTagView)
                    }
                }
            }
        }

        override fun onError(throwable: Throwable?) {
            PatchProxy.proxy(arrayOf(throwable), this, changeQuickRedirect, false, 10992).run {
                if (isSupported) {
                    return@run
                }
                // Status 1 marks failure. The error code is errNo for ApiServerException and 0 for
                // any other or null throwable, whose message may also be null.
                EventLogger.logMarkCount(1, EventLogger.reportStartTime, SystemClock.uptimeMillis() - EventLogger.reportStartTime, activity.buildLogParams(), throwable?.message, (throwable as? ApiServerException)?.errNo ?: 0)
                activity.tagEmpty.isVisible = false
                activity.keci_tag_info.isVisible = false
                activity.errorGroup.isVisible = true
            }
        }

        /**
         * Nested inside the callback, it reaches the activity through callback.activity.
         */
        class TagItemClickListener(private val info: KeshiTagInfo, private val callback: KeciTagCallback) : View.OnClickListener {
            companion object {
                @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun onClick(v: View?) {
                PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 10993).run {
                    if (isSupported) {
                        return@run
                    }
                    // Returning from run ends the click, so a too-quick tap sends neither the
                    // event nor the route call.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return@run
                    }
                    // For example, keshiType 4 gives "answer" and 3 gives "unknown"; the same
                    // string goes into the event and the extras.
                    val keshiType = when (info.keshiType) {
                        1 -> "core"
                        2 -> "tutor"
                        4 -> "answer"
                        else -> "unknown"
                    }
                    TeaEventSender.sendEvent("videomark_list_click", mapOf("keshi_type" to keshiType))
                    // The entry's own tagCount is passed as out_count, and lesson_id is always an
                    // empty string.
                    h.a(callback.activity, "//mycourse/tag/detail")
                            .a("keci_id", callback.activity.keciId)
                            .a("keshi_id", info.keshiId)
                            .a("banke_id", callback.activity.bankeId)
                            .a("out_count", info.tagCount)
                            .a("lesson_id", "")
                            .a("keshi_type", keshiType)
                            .a()
                }
            }
        }
    }

    private fun showEmptyState() {
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10976).run {
            if (isSupported) {
                return@run
            }
            tagEmpty.isVisible = true
            keci_tag_info.isVisible = false
            errorGroup.isVisible = false
        }
    }

    /**
     * A fresh JSONObject is built on each call. scene reflects reportSource at call time, which
     * loadTags sets to "tagList".
     */
    private fun buildLogParams(): JSONObject {
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10977).run {
            if (isSupported) {
                return result as JSONObject
            }
            return JSONObject().apply {
                put("scene", EventLogger.reportSource)
                put("banke_id", bankeId)
                put("keci_id", keciId)
            }
        }
    }

    /**
     * super.onStop() is reached only through callSuperOnStop. Android throws
     * SuperNotCalledException if an onStop override returns without the super call having run.
     */
    override fun onStop() {
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10983).run {
            if (isSupported) {
                return@run
            }
            TagIndexActivityHook.fixEnterTransition(this@TagIndexActivity)
        }
    }

    // Runs the default onStop; invoked from the stop hook
    fun callSuperOnStop() {
        // Under an active patch, even the super call is skipped.
        PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect66, false, 10984).run {
            if (isSupported) {
                return@run
            }
            super.onStop()
        }
    }
}
