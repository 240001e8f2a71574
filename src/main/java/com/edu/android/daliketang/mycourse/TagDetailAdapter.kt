/*
 * Shows a lesson's tag marks as RecyclerView rows, each with a screenshot, an "n/total" index and
 * a start time that opens playback at that moment once the room is ready for playback. The host
 * sets the ids, screen type, room status and total count, which are read when rows are created,
 * bound or clicked. In manage mode, image taps toggle selection, and selected tags can be deleted
 * through TagDetailRepository; the success callback removes them locally and notifies the
 * listener. Most methods first ask PatchProxy whether to redirect the call, and return its result
 * when it reports the call as supported.
 */
package com.edu.android.daliketang.mycourse

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.preload.PlaybackPreloader
import com.edu.android.daliketang.mycourse.repository.TagDetailRepository
import com.edu.android.daliketang.mycourse.repository.model.RoomScreenType
import com.edu.android.daliketang.mycourse.repository.model.RoomStatus
import com.edu.android.daliketang.mycourse.repository.model.TagData
import com.edu.android.daliketang.mycourse.widget.TagImageDialog
import com.edu.android.network.BaseResponse
import com.edu.android.network.exception.ApiServerException
import com.edu.android.network.provider.ResultCallback
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.formatDuration
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * context inflates rows and shows toasts from the delete callback; click handlers use each row's
 * own context instead.
 */
class TagDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, rows show the checkbox and mask, image taps toggle selection and start-time taps
     * do nothing; set through setManageMode so selections are reset and rows are rebound.
     */
    private var manageMode = false

    var keshiId: String? = null // 课时id

    var keciId: String? = null // 课次id

    var bankeId: String? = null // 班课id

    var lessonId: String? = null // 课id
    var roomId: String? = null  // 房间id
    var keshiType: String? = null // 课程类型
    var screenType: RoomScreenType? = null // 房间模式
    var listener: DialogActionListener? = null // 事件回调
    /**
     * Set through setRoomStatus, which does not rebind, so rows see a new value only at their next
     * bind or click.
     */
    private var roomStatus: Int =
        RoomStatus.UNKNOWN // 房间状态，初始未知，CLASS_PLAYBACK_READY 回放准备完毕，可以进入回放；未生成回放，不可进入

    /**
     * Denominator of each row's index; set from outside and can differ from tags.size, e.g. while
     * tags are paged in with appendTags; each successful local removal lowers it by one.
     */
    private var totalCount: Int = 0
    /**
     * Owned by the adapter; selection lives on each TagData's isSelected, so it survives recycling
     * and rebinding.
     */
    private val tags = mutableListOf<TagData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from createItemViewHolder, so the cast holds; viewType is ignored and
        // all rows share one layout.
        bindItem(holder as TagDetailViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TagDetailViewHolder {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(parent, viewType),
            this,
            changeQuickRedirect,
            false,
            10952
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as TagDetailViewHolder
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_tag_detail, parent, false)
        // screenType is read only here, so changing it later affects only holders created
        // afterwards.
        return TagDetailViewHolder(view, screenType)
    }

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            10953
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return tags.size
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(holder: TagDetailViewHolder, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(holder, position),
                this,
                changeQuickRedirect,
                false,
                10954
            ).isSupported
        ) {
            return
        }
        val data = tags[position]

        val displayNo = position + 1
        val itemView = holder.rootView
        // Rows are recycled, so both branches set the controller and click listener; the else
        // branch clears them so an image-less row keeps no earlier tag's picture or handler.
        if (!TextUtils.isEmpty(data.tagImgUrl)) {
            itemView.findViewById<SimpleDraweeView>(R.id.tagImgView).apply {
                controller = Fresco.newDraweeControllerBuilder()
                    .setUri(data.tagImgUrl)
                    .setAutoPlayAnimations(true)
                    .build()
            }
            itemView.findViewById<SimpleDraweeView>(R.id.tagImgView).setOnClickListener {
                if (manageMode) {
                    val tagManageView = itemView.findViewById<ImageView>(R.id.tagManageView)
                    val maskView = itemView.findViewById<View>(R.id.maskView)
                    toggleItemSelected(tagManageView, maskView, data)
                } else {
                    val imagePipelineFactory = Fresco.getImagePipelineFactory()
                    // 只有图片已在缓存中时才弹出大图
                    val isCached = imagePipelineFactory.mainFileCache.hasKey(SimpleCacheKey(data.tagImgUrl))
                    // The cache key is the URL itself; when the image is not yet in Fresco's main
                    // file cache, the tap does nothing.
                    if (isCached) {
                        TagImageDialog(
                            itemView.context,
                            data.tagImgUrl,
                            screenType,
                            R.style.tag_img_dialog
                        ).show()
                        // The view event is sent only when keshiId is set, and carries it as
                        // lesson_id.
                        if (keshiId != null) {
                            val map = HashMap<String, Any>()
                            map["lesson_id"] = keshiId!!
                            TeaEventSender.sendEvent("view_mark_screenshot", map)
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.tagImgView).controller = null
            itemView.findViewById<SimpleDraweeView>(R.id.tagImgView).setOnClickListener(null)
        }

        // Set whatever the image URL; it hands the tag id to the listener and returns true,
        // consuming the long press so no normal click follows.
        itemView.findViewById<SimpleDraweeView>(R.id.tagImgView)
            .setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    val patchProxyResult = PatchProxy.proxy(
                        arrayOf(v), this,
                        changeQuickRedirect,
                        false,
                        10969
                    )
                    if (patchProxyResult.isSupported) {
                        return patchProxyResult.result as Boolean
                    }
                    listener?.onItemClick(v!!, data.tagId)
                    return true
                }

            })
        itemView.findViewById<ImageView>(R.id.tagManageView).setOnClickListener {
            val maskView = itemView.findViewById<View>(R.id.maskView)
            toggleItemSelected(it, maskView, data)
        }
        // Restores checkbox and mask from data.isSelected, since a recycled view may still show
        // another tag's state.
        if (manageMode) {
            itemView.findViewById<ImageView>(R.id.tagManageView).isSelected = data.isSelected
            itemView.findViewById<ImageView>(R.id.tagManageView).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.maskView).visibility =
                if (data.isSelected) View.VISIBLE else View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.tagManageView).visibility = View.GONE
            itemView.findViewById<View>(R.id.maskView).visibility = View.GONE
        }

        // Index is position + 1 over totalCount, e.g. the third row with totalCount 20 shows
        // "3/20".
        itemView.findViewById<TextView>(R.id.tagNoView).text =
            "$displayNo/$totalCount"

        // Runs on every bind, so it fires again whenever a row is rebound; a null roomId is sent
        // as the text "null".
        EventLogger.logShowClassroomEntrance(
            0,
            SystemClock.uptimeMillis(),
            buildReplayParams(roomId.toString(), "replay")
        )

        itemView.findViewById<TextView>(R.id.tagStartTimeView).text =
            formatDuration(data.playbackStartTime)

        // The preload request is made on each bind while the room is ready.
        if (roomStatus == RoomStatus.CLASS_PLAYBACK_READY) {
            PlaybackPreloader.preloadPlayback(roomId)
        }
        itemView.findViewById<TextView>(R.id.tagStartTimeView).setOnClickListener {
            // ClickIntervalChecker drops rapid repeated taps before any other check.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            if (manageMode) {
                return@setOnClickListener
            }
            if (roomStatus == RoomStatus.CLASS_PLAYBACK_READY) {
                val map = HashMap<String, Any>()
                map["enter_from"] = "mark_list"
                TeaEventSender.sendEvent("click_mark", map)
                // Elapsed uptime milliseconds since EventLogger.courseStartTime.
                val durationTime = SystemClock.uptimeMillis() - EventLogger.courseStartTime
                EventLogger.logGetKeciConfig(
                    0,
                    EventLogger.courseStartTime,
                    durationTime,
                    buildReplayParams(roomId.toString(), "replay")
                )
                // Opens playback with the adapter's ids, starting at this tag's playbackStartTime
                // through init_time; ids that were never set are passed as null.
                Router.buildRoute(itemView.context, "//mycourse/playback")
                    .withParam("keshi_id", keshiId)
                    .withParam("keci_id", keciId)
                    .withParam("banke_id", bankeId)
                    .withParam("lesson_id", lessonId)
                    .withParam("room_id", roomId)
                    .withParam("keshi_type", keshiType).withParam("init_time", data.playbackStartTime)
                    .open()
            } else {
                ToastUtils.showToast(itemView.context, "回放生成中，待会儿再来看看吧")
            }
        }
    }

    /**
     * Flips the view's selected flag and copies it into the tag, so rebinding, selectedCount and
     * deleteSelectedTags see it; the mask follows the new state and listener.onClose runs after
     * every toggle.
     */
    private fun toggleItemSelected(view: View, maskView: View, data: TagData) {
        if (PatchProxy.proxy(
                arrayOf(view, maskView, data),
                this,
                changeQuickRedirect,
                false,
                10955
            ).isSupported
        ) {
            return
        }
        view.isSelected = !view.isSelected
        data.isSelected = view.isSelected
        maskView.visibility = if (data.isSelected) View.VISIBLE else View.GONE
        listener?.onClose()
    }

    /**
     * Leaving manage mode clears every tag's selection, while entering keeps existing flags; all
     * rows are then rebound so checkbox and mask visibility match.
     */
    fun setManageMode(manageMode: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(if (manageMode) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                10956
            ).isSupported
        ) {
            return
        }
        this.manageMode = manageMode
        if (!manageMode) {
            for (tag in tags) {
                tag.isSelected = false
            }
        }
        notifyItemRangeChanged(0, tags.size)
    }

    /**
     * The inserted range starts at the old size, e.g. 10 existing plus 5 new notifies positions 10
     * to 14; totalCount is left unchanged.
     */
    fun appendTags(tagList: List<TagData>) {
        if (PatchProxy.proxy(
                arrayOf(tagList),
                this,
                changeQuickRedirect,
                false,
                10957
            ).isSupported
        ) {
            return
        }
        tags.addAll(tagList)
        notifyItemRangeInserted(tags.size - tagList.size, tagList.size)
    }

    /**
     * Copies the entries into the adapter's own list, so tagList itself is not kept; selection
     * flags come from the new TagData objects.
     */
    fun setTags(tagList: List<TagData>) {
        if (PatchProxy.proxy(
                arrayOf(tagList),
                this,
                changeQuickRedirect,
                false,
                10958
            ).isSupported
        ) {
            return
        }
        tags.clear()
        tags.addAll(tagList)
        notifyDataSetChanged()
    }

    fun clearTags() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10959
            ).isSupported
        ) {
            return
        }
        tags.clear()
        notifyDataSetChanged()
    }

    /**
     * Collects selected ids in list order; no request is made when none are selected.
     */
    fun deleteSelectedTags() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10960
            ).isSupported
        ) {
            return
        }
        val selectedTagIds = arrayListOf<String>()
        for (tag in tags) {
            if (tag.isSelected) {
                selectedTagIds.add(tag.tagId)
            }
        }
        if (selectedTagIds.size > 0) {
            deleteTags(selectedTagIds.toTypedArray())
        }
    }

    /**
     * Does nothing when keshiId is null; local removal happens only in the success callback, so
     * the list and totalCount stay unchanged on error.
     */
    fun deleteTags(tagIdArray: Array<String>) {
        if (PatchProxy.proxy(
                arrayOf(tagIdArray),
                this,
                changeQuickRedirect,
                false,
                10961
            ).isSupported
        ) {
            return
        }
        keshiId?.let {
            TagDetailRepository.deleteTagInfo2(
                it,
                tagIdArray,
                object : ResultCallback<BaseResponse> {
                    override fun onSuccess(data: BaseResponse?) {
                        if (PatchProxy.proxy(
                                arrayOf(data),
                                this,
                                changeQuickRedirect,
                                false,
                                10966
                            ).isSupported
                        ) {
                            return
                        }
                        // For each id, removes the first matching tag and breaks, so the index
                        // loop never runs past a removal; ids with no match are skipped, e.g.
                        // deleting [b] from [a, b, c] leaves [a, c] and lowers totalCount by one.
                        for (id in tagIdArray) {
                            for (i in 0 until tags.size) {
                                if (TextUtils.equals(tags[i].tagId, id)) {
                                    tags.removeAt(i)
                                    totalCount--
                                    break
                                }
                            }
                        }
                        notifyDataSetChanged()

                        ToastUtils.showToast(context, "删除成功")
                        // In manage mode the listener's onRetry is called after the local removal.
                        if (manageMode) {
                            listener?.onRetry()
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        if (PatchProxy.proxy(
                                arrayOf(throwable),
                                this,
                                changeQuickRedirect,
                                false,
                                10967
                            ).isSupported
                        ) {
                            return
                        }
                        // ApiServerException gets no toast here; any other error shows a retry
                        // message.
                        if (throwable !is ApiServerException) {
                            ToastUtils.showToast(context, "删除失败，请重试")
                        }
                    }
                })
        }
    }

    fun setRoomStatus(roomStatus: Int) {
        this.roomStatus = roomStatus
    }

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    /**
     * Recounted by a full scan of tags on each read.
     */
    val selectedCount: Int
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10962)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            var selectedCount = 0
            for (tag in tags) {
                if (tag.isSelected) {
                    ++selectedCount
                }
            }
            return selectedCount
        }

    /**
     * Event payload of the room id, EventLogger.courseName as enter_from, and the scene.
     */
    private fun buildReplayParams(roomId: String, scene: String): JSONObject {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(roomId, scene),
            this,
            changeQuickRedirect,
            false,
            10963
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as JSONObject
        }
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        jsonObject.put("enter_from", EventLogger.courseName)
        jsonObject.put("scene", scene)
        return jsonObject
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
