/*
 * Shows a paged list of tags for one lesson, fetched through TagDetailRepository and rendered by
 * TagDetailAdapter, with a manage mode for deleting tags in a batch or one at a time from a popup.
 * Lesson identifiers come from intent extras that are read lazily. shouldLoadData starts the first
 * load, and the refresh, load-more and retry controls call loadTags with a load type. The network
 * callback updates offset, hasMore and dataLoaded, which all later loads share. When the activity
 * is destroyed it asks the course host to refresh its courses.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.CustomToastView
import com.edu.android.daliketang.mycourse.repository.TagDetailRepository
import com.edu.android.daliketang.mycourse.repository.model.TagListData
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.exception.ApiServerException
import com.edu.android.network.provider.ResultCallback
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.synthetic.main.activity_tag_layout.*
import org.jetbrains.anko.dip
import org.json.JSONObject

/**
 * Routed screen that reads its ids from extras; a missing extra, or one of the wrong type, throws
 * IllegalArgumentException the first time it is read.
 */
@RouteUri("//mycourse/tag/detail")
class TagDetailActivity : BaseActivity() {
    /**
     * Count of tags received so far. Load types 1 and 3 reset it to 0, and each non-empty page
     * adds its size.
     */
    private var offset = 0
    private var manageMode = false
    lateinit private var adapter: TagDetailAdapter
    private var popupWindow: PopupWindow? = null
    private val keshiId: String by lazy {
        // Because of the safe cast, an extra that is present but is not a String also throws, not
        // just a missing one.
        intent?.extras?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }
    private val keciId: String by lazy {
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }
    private val outCount: Int by lazy {
        // Must arrive as an Int extra; a Long or String value fails the cast and throws.
        intent?.extras?.get("out_count") as? Int ?: throw IllegalArgumentException("out_count is null")
    }
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null")
    }
    private val lessonId: String by lazy {
        intent?.extras?.get("lesson_id") as? String ?: throw IllegalArgumentException("lesson_id is null")
    }
    private val keshiType: String by lazy {
        intent?.extras?.get("keshi_type") as? String ?: throw IllegalArgumentException("keshi_type is null")
    }

    /**
     * Five tags are requested per page, so after two full pages offset is 10.
     */
    private val pageSize = 5
    private var hasMore = false
    /**
     * Makes sure the count comparison is logged at most once per activity, on the first success of
     * any load type.
     */
    private var dataLoaded = false

    override fun onPrepare() {
        setContentView(R.layout.activity_tag_layout)
    }

    override fun initViews() {
        titleBar?.apply {
            setTitle("课堂标记")
            setRightTextVisibility(View.VISIBLE)
            this@TagDetailActivity.rightTextView.setBackgroundResource(0)
            this@TagDetailActivity.rightTextView.setPadding(0, 0, 0, 0)
            this@TagDetailActivity.rightTextView.setTextColor(ContextCompat.getColor(this@TagDetailActivity, R.color.font_color_f1))
            this@TagDetailActivity.setRightText("管理")
            rightText.setOnClickListener {
                toggleManageMode()
            }
        }

        // When offline this shows a toast and calls finishLoadMore so the footer stops loading.
        // Otherwise type 2 appends a page from the current offset.
        tagRefreshLayout.setOnLoadMoreListener {
            if (!NetworkUtils.isNetworkAvailable(this@TagDetailActivity)) {
                ToastUtils.showToast(this@TagDetailActivity, R.string.network_unavailable)
                tagRefreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadTags(2)
        }

        tagRefreshLayout.setOnRefreshListener {
            if (!NetworkUtils.isNetworkAvailable(this@TagDetailActivity)) {
                ToastUtils.showToast(this@TagDetailActivity, R.string.network_unavailable)
                tagRefreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            loadTags(3)
        }

        // Retrying uses type 1, which resets offset and shows loadingView. The interval check
        // drops repeated fast clicks.
        errorBtn.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            loadTags(1)
        }

        deleteBtn.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            adapter.deleteSelectedTags()
            TeaEventSender.sendEvent("delete_mark", hashMapOf<String, Any>("type" to "batch"))
        }

        // onItemClick opens the single-delete popup, and onRetry flips manage mode. onClose turns
        // the delete button on only when the adapter has at least one selected tag.
        adapter = TagDetailAdapter(this).apply {
            listener = object : DialogActionListener {
                override fun onItemClick(anchorView: View, tagId: String) {
                    showDeleteMenu(anchorView, tagId)
                }

                override fun onRetry() {
                    toggleManageMode()
                }

                override fun onClose() {
                    deleteBtn.isEnabled = adapter.selectedCount > 0
                }
            }
        }.also {
            // Reading these lazy properties here means a missing extra throws during initViews,
            // before any request is made.
            it.keshiId = keshiId
            it.keciId = keciId
            it.bankeId = bankeId
            it.lessonId = lessonId
            it.keshiType = keshiType
        }

        tagRecyclerView.adapter = adapter
    }

    /**
     * Any popup that is already showing is dismissed first, so only one menu is open at a time.
     * The new one is anchored below the tapped view.
     */
    private fun showDeleteMenu(view: View, tagId: String) {
        popupWindow?.takeIf { it.isShowing }?.dismiss()

        val toastView = CustomToastView(this).apply {
            setPadding(dip(18), dip(9), dip(18), dip(9))
            setToastContent("删除")
            setOnClickListener {
                popupWindow?.takeIf { it.isShowing }?.dismiss()
                // Dismisses the popup before deleting, so it does not stay on screen over a row
                // that may have changed.
                adapter.deleteTags(arrayOf(tagId))
                TeaEventSender.sendEvent("delete_mark", hashMapOf<String, Any>("type" to "single"))
            }
        }

        PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            showAsDropDown(view, 0, 0)
            // The stored popup is what the next showDeleteMenu call and onDestroy dismiss.
            popupWindow = this  // !!! 保存引用
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup so it does not outlive the window it is attached to.
        popupWindow?.takeIf { it.isShowing }?.dismiss()
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
    }

    private fun toggleManageMode() {
        manageMode = !manageMode
        setRightText(if (manageMode) "取消" else "管理")
        // Each switch starts with the delete button disabled, until onClose reports a selection.
        deleteBtn.isEnabled = false
        if (manageMode) {
            manageLayout.visibility = View.VISIBLE
            // Moves the panel down by its last measured height and then animates it back to 0, so
            // it slides up into place.
            manageLayout.translationY = manageLayout.height.toFloat()
            manageLayout.animate().translationY(0f).start()
            adapter.setManageMode(true)
        } else {
            manageLayout.visibility = View.GONE
            adapter.setManageMode(false)
        }
        adapter.setManageMode(manageMode)
    }

    /**
     * Runs the first load as type 1 and sends the enter event with keshiId under the key
     * lesson_id.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        loadTags(1)
        TeaEventSender.sendEvent(
            "enter_mark_list",
            hashMapOf<String, Any>("lesson_id" to keshiId)
        )
        return true
    }

    /**
     * Load types are 1 for the first load or a retry, 2 for load more, and 3 for refresh. The
     * start time is stored in EventLogger so the callback can work out how long the request took.
     */
    private fun loadTags(loadType: Int) {
        EventLogger.courseName = "tagDetail"
        EventLogger.courseStartTime = SystemClock.uptimeMillis()
        when (loadType) {
            1 -> {
                offset = 0
                loadingView.visibility = View.VISIBLE
            }

            2 -> {

            }

            3 -> {
                offset = 0
            } else -> {

            }
        }
        // A refresh after 10 tags have loaded sends offset 0, while load more sends offset 10.
        TagDetailRepository.getTagInfoList2(keshiId, keciId, offset, pageSize, object : ResultCallback<TagListData> {
            override fun onSuccess(data: TagListData?) {
                errorGroup.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (!dataLoaded) {
                    dataLoaded = true
                    // Null data counts as a total of 0. For example, with outCount 3 and a server
                    // total of 5, the log records mark_count 3 and real_mark_count 5.
                    val realMarkCount = data?.totalCount ?: 0
                    if (realMarkCount != outCount) {
                        EventLogger.logMarkCount(
                            0,
                            EventLogger.courseStartTime,
                            SystemClock.uptimeMillis() - EventLogger.courseStartTime,
                            buildLogParams().apply {
                                put("mark_count", outCount)
                                put("real_mark_count", realMarkCount)
                            }
                        )
                    }
                }
                // An empty page leaves offset unchanged. A refresh clears the adapter, types 1 and
                // 3 show emptyIv, and load more is marked as having no more data.
                if (data == null || data.tagListData.isEmpty()) {
                    when {
                        3 == loadType -> {
                            tagRefreshLayout.finishRefresh()
                            adapter.clearTags()
                        }
                    }
                    if (3 == loadType || 1 == loadType) {
                        tagRefreshLayout.b(false)
                        tagRefreshLayout.c(false)
                        emptyIv.visibility = View.VISIBLE
                    }
                    if (2 == loadType) tagRefreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                hasMore = data.hasMore
                // The room fields and total count are passed to the adapter again on every
                // non-empty page.
                adapter.roomId = data.roomId.toString()
                adapter.screenType = data.roomScreenType
                adapter.setTotalCount(data.totalCount)
                adapter.setRoomStatus(data.roomStatus)
                when (loadType) {
                    1 -> {
                        // Type 1 appends instead of replacing because it always starts from offset
                        // 0 with the list still empty.
                        tagRefreshLayout.b(true)
                        tagRefreshLayout.c(true)
                        adapter.appendTags(data.tagListData)
                    }

                    2 -> {
                        // The footer is closed according to the server's hasMore flag, not by
                        // comparing the page size with pageSize.
                        if (hasMore) {
                            tagRefreshLayout.finishLoadMore()
                        } else {
                            tagRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        adapter.appendTags(data.tagListData)
                    }

                    3 -> {
                        tagRefreshLayout.finishRefresh()
                        adapter.setTags(data.tagListData)
                    }
                }
                // Pages of 5 and then 3 tags bring offset to 8, which is the start of the next
                // load-more request.
                offset += data.tagListData.size
            }

            override fun onError(error: Throwable?) {
                // Logs status 1 along with the error message and the errNo from an
                // ApiServerException, or 0 for any other error. Both the refresh and load-more
                // indicators are stopped so neither keeps spinning.
                EventLogger.logMarkCount(1, EventLogger.courseStartTime, SystemClock.uptimeMillis() - EventLogger.courseStartTime, buildLogParams(), error?.message, (error as? ApiServerException)?.errNo ?: 0)
                tagRefreshLayout.finishRefresh()
                tagRefreshLayout.finishLoadMore()
                tagRefreshLayout.b(false)
                tagRefreshLayout.c(false)
                emptyIv.visibility = View.GONE
                loadingView.visibility = View.GONE
                errorGroup.visibility = View.VISIBLE
            }
        })
    }

    /**
     * The scene value comes from EventLogger.courseName, which loadTags sets before each request.
     */
    private fun buildLogParams(): JSONObject {
        return JSONObject().apply {
            put("scene", EventLogger.courseName)
            put("banke_id", bankeId)
            put("keci_id", keciId)
        }
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * Hands the activity to TagDetailActivityHook.fixEnterTransition instead of calling super
     * here. In this class, the superclass onStop runs only through stopActivity.
     */
    override fun onStop() {
        TagDetailActivityHook.fixEnterTransition(this)
    }

    // Runs the default onStop; invoked from the stop hook
    fun stopActivity() {
        super.onStop()
    }
}
