/*
 * Drives a side panel, inflated from a view stub, that lists algorithm material in a horizontal
 * list whose data and selection live in PixaloopMattingAdapter. When the adapter reports a
 * selection change, the current select view is set to full opacity once the selected count reaches
 * the minimum from the SDK info, and to 0.4 otherwise. In person-select mode the sure view takes
 * the place of the select view, and a shift view, a title and a 50dp right margin are shown or
 * hidden together. A loading dialog can be shown at once or after 300 ms on a caller's Handler,
 * and dismissDialog cancels any pending show.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.appcompat.widget.ViewStubCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo.MediaData
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.PixaloopSdkInfo
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.PixaloopListener
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.adapter.PixaloopMattingAdapter
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm.AlgorithmParams
import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.callback.MattingCallback
import com.ss.android.ugc.tools.utils.DimenUtils
import com.ss.android.ugc.tools.view.widget.CommonToast

//这个类主要是作为 侧边栏，展示算法素材
open class FaceMattingView(
    faceViewStub: ViewStubCompat,
    private val mSelectView: View? = null,  //选择背景
    private val mIsPersonSelect: Boolean = false,
    private val mSureView: View? = null,//确定
    private val mShiftView: View? = null,//是否是左右手
    private val mLLTitle: View? = null,//标题
    private val mRightContainer: ViewGroup? = null,
    private val mActivity: Activity,
    private val mListener: PixaloopListener?,
    matting: MattingCallback?) {

    /**
     * Set only by showFaceMattingView; until then the minimum count falls back to 0, so any
     * selection gives full opacity.
     */
    private var mSdkInfo: PixaloopSdkInfo? = null
    /**
     * Marks a deferred reveal of the person-select views: the first multi-select show only sets
     * it, and the next show or a removeItem reveals the views and clears it.
     */
    private var isPersonSelectShow: Boolean = false

    @SuppressLint("RestrictedApi")
    private val mPanelView: View = faceViewStub.inflate()

    private val mRvMattingPhoto: RecyclerView = mPanelView.findViewById(R.id.layout_rv_face_matting)

    private val mRlSelectAll: View = mPanelView.findViewById(R.id.iv_select)

    /**
     * The callback's first argument is compared with minImageCount. For example, with a minimum of
     * 3, a value of 2 gives 0.4 and a value of 3 gives 1.
     */
    private val mAdapter: PixaloopMattingAdapter = PixaloopMattingAdapter(
        mActivity, matting
    ) { max: Int, maxVideo: Boolean, selectedData: AlgorithmParams ->
        val selectView = currentSelectView()
        if (selectView != null) {
            // Alpha 1f is the exact value the click handler later checks before submitting.
            selectView.alpha = if (max >= (mSdkInfo?.minImageCount ?: 0)) 1f else 0.4f
            mListener?.onInfoChanged(selectedData, true)
        }
        // The toast formats the same first argument into the upload-limit text.
        if (maxVideo) {
            CommonToast.makeText(
                mActivity, String.format(
                    mActivity.getString(R.string.creation_upload_limit), max
                )
            ).show()
        }
    }

    private val mDialog: LoadingDialog = LoadingDialog(mActivity)

    /**
     * True while a delayed show may still open the dialog. It turns false once the dialog is shown
     * and back to true on dismiss, so a late runnable does not reopen a dialog that is already up.
     */
    private var mDialogShown = true

    private var mDelayedHandler: Handler? = null

    private val mDelayedShow = Runnable {
        // Checked again when the runnable runs, because the activity may have started finishing
        // during the 300 ms delay.
        if (!mActivity.isFinishing && mDialogShown) {
            try {
                mDialog.show()
                mDialogShown = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        mRvMattingPhoto.layoutManager = LinearLayoutManager(
            mRvMattingPhoto.context, RecyclerView.HORIZONTAL, false
        )
        mRvMattingPhoto.adapter = mAdapter
        (mRvMattingPhoto.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRlSelectAll.setOnClickListener { v -> matting?.onConfirm() }

        //在未选择素材时，隐藏面板以及选择按钮
        mPanelView.visibility = View.GONE
        (mPanelView.findViewById<View>(R.id.select_img) as ImageView).setColorFilter(Color.WHITE)
        // The select view starts hidden and only appears through showFaceMattingView when
        // multi-select is on.
        currentSelectView()?.let { selectView ->

            if (mIsPersonSelect) {
                hidePersonSelectViews()
            }
            selectView.visibility = View.GONE

            selectView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Submission happens only when the minimum is met, but the selection event
                    // below is sent on every click.
                    if (selectView.alpha == 1f) {
                        matting?.onSubmit(paths)
                    }

                    //发送事件
                    val personDatas = mAdapter.getDatas().keys.toMutableList()
                    var mediaType = "photo"
                    //是否包含视频素材
                    personDatas.filter { it.sourceType == 2 }.let {
                        if (it.isNotEmpty()) {
                            mediaType = "video"
                        }
                    }

                    // Only the first key's tag is reported, and an empty string is used when
                    // nothing is selected.
                    val personTrackId = if (personDatas.isNotEmpty()) personDatas[0].tag else ""
                    mListener?.onMediaSelected(personTrackId, mediaType, paths.size)
                }

            })
        }
    }

    fun getCount(): Int {
        return mAdapter.getDataCount()
    }

    val paths: List<MediaData>
        get() = mAdapter.getSelectedPaths()


    fun showFaceMattingView(sdkInfo: PixaloopSdkInfo? = null) {
        mSdkInfo = sdkInfo
        mAdapter.setSdkInfo(sdkInfo)
        mPanelView.visibility = View.VISIBLE
        // Without SDK info or with single selection, the select controls are hidden, not dimmed.
        if (sdkInfo != null && sdkInfo.isMultiSelect) {
            if (mIsPersonSelect) {
                // The first call only sets the flag, and the views stay hidden until a second call
                // or a removal reveals them.
                isPersonSelectShow = if (isPersonSelectShow) {
                    showPersonSelectViews()
                    false
                } else {
                    true
                }
            } else {
                mSelectView?.visibility = View.VISIBLE
            }
            currentSelectView()?.alpha = if (mAdapter.getSelectedCount() >= sdkInfo.minImageCount) 1f else 0.4f


        } else if (mIsPersonSelect) {
            hidePersonSelectViews()
        } else {
            mSelectView?.visibility = View.GONE
        }
    }

    fun hide() {
        mPanelView.visibility = View.GONE
        if (mIsPersonSelect) {
            hidePersonSelectViews()
        } else {
            mSelectView?.visibility = View.GONE
        }
    }

    fun clearData() {
        mAdapter.clearData()
    }

    fun setSearchText(text: String?) {
        mAdapter.setSearchText(text)
    }

    fun clearItem() {
        mAdapter.clearItems()
        mAdapter.notifyDataSetChanged()
    }

    fun clearAndSetItems(paths: List<MediaData>) {
        mAdapter.clearItems()
        mAdapter.addPaths(paths)
        mAdapter.notifyDataSetChanged()
        // With no SDK info the threshold is 0, so this branch always gives full opacity.
        if (mAdapter.getSelectedCount() >= (mSdkInfo?.minImageCount ?: 0)) {
            currentSelectView()?.alpha = 1f
        } else {
            currentSelectView()?.alpha = 0.4f
        }
    }

    fun addItem(data: AlgorithmParams) {
        mAdapter.addItem(data)
    }

    fun removeItem() {
        mAdapter.removeLastItem()
        // Once the last item is removed, itemCount equals its old index. For example, with 5 items
        // the removed position is 4, and itemCount is now 4.
        mAdapter.notifyItemRemoved(mAdapter.itemCount)
        if (isPersonSelectShow) {
            // Posted so the reveal runs after the removal already queued on the list.
            mRvMattingPhoto.post(Runnable {
                showPersonSelectViews()
                isPersonSelectShow = false
            })
        }
    }

    fun enterSelectMode() {
        mAdapter.enterSelectMode()
        mAdapter.notifyDataSetChanged()
    }

    fun exitSelectMode() {
        mAdapter.exitSelectMode()
        mAdapter.notifyDataSetChanged()
    }

    fun addItems(dataList: List<AlgorithmParams>) {
        if (dataList.isEmpty()) {
            return
        }

        mAdapter.addItems(dataList)
    }

    fun showDialogDelayed(handler: Handler?) {
        if (handler != null && isActivityAlive()) {
            // Skipped while the dialog is visible, so a repeat call cannot queue an extra show.
            if (mDialog.isShowing) {
                return
            }
            mDelayedHandler = handler
            // The handler is kept so dismissDialog can remove this exact runnable.
            handler.postDelayed(mDelayedShow, 300L)
        }

    }

    fun showDialog() {
        if (!isActivityAlive()) {
            return
        }
        if (!mDialog.isShowing) {
            mDialog.show()
            mDialogShown = false
        }

    }

    fun dismissDialog() {
        // The pending show is removed first, so a delayed runnable cannot open the dialog after
        // this dismiss.
        mDelayedHandler?.removeCallbacks(mDelayedShow)
        mDialogShown = true
        mDialog.dismiss()
    }

    fun scrollToPosition(index: Int) {
        mRvMattingPhoto.scrollToPosition(index)
    }

    private fun isActivityAlive(): Boolean {
        return !mActivity.isFinishing
    }

    //展开左右手视图以及标题
    private fun showPersonSelectViews() {
        mShiftView?.visibility = View.VISIBLE
        mSureView?.visibility = View.VISIBLE
        mLLTitle?.visibility = View.VISIBLE
        // The half background and the right margin go with the expanded person-select layout, and
        // hidePersonSelectViews reverses both.
        mPanelView.setBackgroundResource(R.drawable.av_sticker_matting_panel_half)
        val params = mRightContainer?.layoutParams as? MarginLayoutParams
        // The margin is changed only when the container's params are margin params, and it is
        // written back to apply.
        params?.rightMargin = DimenUtils.dp2px(mActivity, 50f).toInt()
        mRightContainer?.layoutParams = params
    }

    //缩小左右手视图以及标题
    private fun hidePersonSelectViews() {
        mShiftView?.visibility = View.GONE
        mSureView?.visibility = View.GONE
        mLLTitle?.visibility = View.GONE
        mPanelView.setBackgroundResource(R.drawable.av_sticker_matting_panel)
        val params = mRightContainer?.layoutParams as? MarginLayoutParams
        params?.rightMargin = 0
        mRightContainer?.layoutParams = params
        // Hiding also drops any pending reveal, so a later removeItem does not reopen these views.
        isPersonSelectShow = false
    }

    //选人模式下由确定按钮代替选择按钮
    private fun currentSelectView(): View? {
        // Both the opacity updates and the click handling act on whichever view this returns.
        return if (mIsPersonSelect) mSureView else mSelectView
    }

    companion object
}
