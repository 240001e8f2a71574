/*
 * Feeds a RecyclerView with an ordered list of SubjectiveQuizData rows for a subjective question
 * page, where each row's type field is also its view type. Callers append rows through addItem. It
 * puts answer images before the -2013 picker row and a -2014 scroll hint before the -2004 question
 * content, then recounts uploadCount and gridOffset over the whole list. onCreateViewHolder builds
 * a view for each type and onBindViewHolder fills it. Image rows use uploadCount and gridOffset to
 * choose a single sized image, two columns or three columns. Image removals pass through
 * ImageEventForwarder, so the outer listener and this list change together.
 */
package com.edu.android.daliketang.exam.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SubjectiveQuizData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.TeacherCommentView2
import com.edu.android.daliketang.exam.widget.ExperimentCardView
import com.edu.android.daliketang.exam.widget.PaperItemActionListener
import com.edu.android.daliketang.exam.widget.QuestionCallback
import com.edu.android.daliketang.exam.widget.QuestionSubtitleView
import com.edu.android.daliketang.exam.widget.UploadImageItemView
import com.edu.android.exam.api.UploadImage
import com.edu.android.widget.runIfBothNonNull
import com.edu.ev.latex.android.LaTeXtView
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.g

/**
 * 主观题papper的adapter
 * viewType -2001 上传的图片（可删除）
 * viewType -2002 图片（不可删除）
 * viewType -2004 题目内容
 * viewType -2005 本地图片为空提示
 * viewType -2006 主文本和副文本
 * viewType -2007 解析视频
 * viewType -2008 小标题
 * viewType -2009 评语
 * viewType -2010 底部留白
 * viewType -2011 查看答案提示
 * viewType -2012 图片提示
 * viewType -2013 选择图片
 * viewType -2014 图片滑动提示
 * viewType -2015 1像素高的占位View
 * viewType -1004 实验卡片
 */
class SubjectiveQuizAdapter constructor(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. getItems returns this same mutable list, so changes a caller makes
     * there send no notify calls and leave the counters below as they were.
     */
    private val items: MutableList<SubjectiveQuizData> = mutableListOf()

    /**
     * 转发图片事件，删除图片时同时从列表中移除
     */
    private class ImageEventForwarder(private val listener: PaperItemActionListener, private val adapter: SubjectiveQuizAdapter) : PaperItemActionListener {

        // Tells the wrapped listener first and then drops the matching -2001 row from the adapter.
        // A removal reported from an image view therefore also updates the list, uploadCount and
        // gridOffset.
        override fun onAnswerImageRemoved(uploadImage: UploadImage) {
            val answerImage = uploadImage
            listener.onAnswerImageRemoved(answerImage)
            adapter.removeImage(answerImage)
        }

        // Clicks and attachments go straight to the wrapped listener and leave the list as it is.
        override fun onAnswerImageClicked(uploadImage: UploadImage) {
            listener.onAnswerImageClicked(uploadImage)
        }

        override fun onAnswerImageAttached(uploadImage: UploadImage, shareTo: View?) {
            listener.onAnswerImageAttached(uploadImage, shareTo)
        }
    }

    /**
     * Chooses the image row layout in both onCreateViewHolder and onBindViewHolder, and the height
     * of the -2010 bottom space. Views that were already created keep the layout they were
     * inflated with.
     */
    var editable = false
    /**
     * Gets camera-upload clicks from the -2013 row and video plays from -2007 rows, and is passed
     * to experiment cards when they are bound.
     */
    var callback: SubjectiveQuestionListener? = null
    /**
     * Copied into each TeacherCommentView2 only when its holder is created, so it has to be set
     * before -2009 rows are first shown.
     */
    var commentListener: QuestionCallback? = null

    /**
     * The setter wraps any non-null value in an ImageEventForwarder bound to this adapter, so the
     * getter returns the wrapper and not the object passed in. Assigning null keeps the earlier
     * listener.
     */
    var imageListener : PaperItemActionListener? = null
        set(value) {
            if (value != null)
                field = ImageEventForwarder(value, this)
        }

    /**
     * Number of -2001 and -2002 rows, recounted after each add or removal. A value of exactly 1
     * switches editable image rows to the single, aspect-sized layout.
     */
    var uploadCount: Int = 0
        private set

    /**
     * 上传图片Grid起始位置偏移量
     * gridOffset用来记录第一张图片所在的位置
     */
    var gridOffset: Int = -1
        /**
         * Stays -1 while no image row exists, because indexOfFirst returns -1 when nothing
         * matches.
         */
        private set

    /**
     * Counts only -2001 rows added and removed here; clearItems sets it back to zero.
     */
    private var imageCount: Int = 0
    private var imagesPresent: Boolean = false

    /**
     * A -2001 row whose image already appears in the list is not added a second time. The existing
     * row is only rebound with a "refresh" payload, and the counters are left unchanged.
     */
    fun addItem(data: SubjectiveQuizData) {
        if (data.type == -2001) {
            items.find { it.image == data.image }?.let {
                notifyItemChanged(items.indexOf(it), "refresh")
                return
            }
        }

        // A -2014 scroll hint goes directly before the first -2004 row and pushes every later row
        // down by one, so gridOffset is recounted before returning. Without a -2004 row the hint
        // falls through and is appended at the end.
        if (data.type == -2014) {
            items.find { it.type == -2004 }?.let {
                val scrollerDeclIndex = items.indexOf(it)
                items.add(scrollerDeclIndex, data)
                gridOffset = items.indexOfFirst { it.type == -2001 || it.type == -2002 }
                notifyDataSetChanged()
                return
            }
        }

        // New answer images go just before the -2013 picker so the picker stays after them. For
        // example, with rows content, image, picker at 0 to 2, a new image lands at 2 and the
        // picker moves to 3.
        if (data.type == -2001) {
            imageCount++
            items.find { it.type == -2013 }?.let {
                val declIndex = items.indexOf(it)
                items.add(declIndex, data)
                notifyItemInserted(declIndex)
                // Every row from the insertion point onward is rebound, because its column, and so
                // its padding, comes from position minus gridOffset.
                notifyItemRangeChanged(declIndex, itemCount - declIndex)
                imagesPresent = true
            } ?: run {
                // With no picker row the image is simply appended.
                items.add(data)
                notifyDataSetChanged()
                imagesPresent = true
            }
        } else {
            items.add(data)
            notifyDataSetChanged()
        }
        // Both values are recounted from the whole list rather than adjusted, so they stay correct
        // whatever order rows arrive in.
        uploadCount = items.count {
            it.type == -2001 || it.type == -2002
        }
        gridOffset = items.indexOfFirst {
            it.type == -2001 || it.type == -2002
        }
    }

    fun getItems(): MutableList<SubjectiveQuizData> {
        return items
    }

    /**
     * Removes the first -2001 row holding this image; -2002 rows are never removed here. For an
     * image that is not in the list, no row changes, but the counters are still recounted and rows
     * are rebound from index 0.
     */
    fun removeImage(image: UploadImage) {
        var affectRange = 0
        val targetIndex = items.indexOfFirst {
            it.image == image && it.type == -2001
        }
        // affectRange is the removed index, or 0 when nothing matched, and marks where rebinding
        // starts.
        affectRange = if (targetIndex >= 0) {
            targetIndex
        } else {
            0
        }

        if (targetIndex >= 0) {
            items.removeAt(targetIndex)
            notifyItemRemoved(targetIndex)
            imageCount--
            if (imageCount == 0) {
                imagesPresent = false
            }
        }

        uploadCount = items.count { it.type == -2001 || it.type == -2002 }
        gridOffset = items.indexOfFirst { it.type == -2001 || it.type == -2002 }
        // Rows after the removed index move up by one and may change column, so they are rebound
        // to get new padding. The guard skips the call when the last row was removed, because the
        // range would then be empty.
        if (affectRange < items.size)
            notifyItemRangeChanged(affectRange, items.size - affectRange)
    }

    /**
     * Each holder is an anonymous ViewHolder with no fields, so binding later finds child views by
     * id or casts itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -2002,
            -2001 -> {
                // Editable image rows inflate a layout whose delete and image views are found by
                // id while binding. Other image rows wrap an UploadImageItemView in a FrameLayout
                // as its first child, and binding reads it back with view[0].
                val root = if (editable)
                    LayoutInflater.from(context).inflate(R.layout.subjective_quiz_view, parent, false)
                else {
                    val view = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_view_opt, parent, false) as FrameLayout
                    // imageListener is forced non-null here, so it must be set before a
                    // non-editable image row is created.
                    val picItemView = UploadImageItemView(context, imageListener!!)
                    view.addView(picItemView)
                    view
                }
                object : RecyclerView.ViewHolder(root) {}
            }
            -2013 -> {
                val root = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_img_choose_view, parent, false)
                object : RecyclerView.ViewHolder(root) {}
            }
            -2005,
            -2011 -> {
                // -2005 and -2011 share one layout whose root must be a TextView, since binding
                // casts itemView to TextView and only changes its text.
                val root = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_empty_view, parent, false)
                object : RecyclerView.ViewHolder(root) {}
            }
            -2012 -> {
                val root = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_img_hint_view, parent, false)
                object : RecyclerView.ViewHolder(root) {}
            }
            -2014 -> {
                val root = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_img_scroll_hint_view, parent, false)
                object : RecyclerView.ViewHolder(root) {}
            }
            -2006 -> {
                //sub text && main text view
                val root = LayoutInflater.from(context).inflate(R.layout.subjective_quiz_text_view, parent, false)
                object : RecyclerView.ViewHolder(root) {}
            }
            -2007 -> {
                // The video row's width and margins are set here in code and replace the layout
                // params of the inflated root.
                val root = LayoutInflater.from(context).inflate(R.layout.exam_view_analysis_video, parent, false).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        leftMargin = g.a(context, 16)
                        rightMargin = g.a(context, 16)
                        bottomMargin = g.a(context, 16)
                    }
                }
                object : RecyclerView.ViewHolder(root) {}
            }
            -2004 -> {
                // Question content is only shown if this inflated root is itself a LaTeXtView,
                // which is what binding checks for.
                object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_layout_question_content, parent, false)) {}
            }
            -1004 -> {
                object : RecyclerView.ViewHolder(ExperimentCardView(parent.context)) {}
            }
            -2008 -> {
                object : RecyclerView.ViewHolder(QuestionSubtitleView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, g.a(context, 44))
                }) {}
            }
            -2009 -> {
                object : RecyclerView.ViewHolder(TeacherCommentView2(context).apply {
                    /**
                     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The right and bottom margins
                     * copy the left and top values set just before them.
                     */
                    layoutParams = RecyclerView.LayoutParams(-1, -2).apply {
                        leftMargin = g.a(context, 16)
                        rightMargin = leftMargin
                        topMargin = g.a(context, 12)
                        bottomMargin = topMargin
                    }
                    commentListener = this@SubjectiveQuizAdapter.commentListener
                }) {}
            }
            -2010 -> {
                object : RecyclerView.ViewHolder(Space(parent.context).apply {
                    /**
                     * The bottom space gets height 98 when read-only and 114 when editable, both
                     * passed through g.a. It is set once, when the view is created.
                     */
                    val height = if (!editable) 98 else 114
                    minimumHeight = g.a(context, height)
                }) {}
            }
            -2015 -> {
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    /**
                     * The placeholder spans the full width at 1 pixel high.
                     */
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                }) {}
            }
            else -> {
                // Unknown types get an empty View, and onBindViewHolder has no branch for them.
                object : RecyclerView.ViewHolder(View(context)) {}
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Since view type equals the row's type field, the codes listed above the class serve both as
     * data tags and as view types.
     */
    override fun getItemViewType(position: Int): Int {
        return this.items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types with no branch below, such as -2010, -2012, -2014 and -2015, are never changed
        // after creation.
        when (getItemViewType(position)) {
            -2013 -> {
                holder.itemView?.apply {
                    // The picker uses the same three-column cell layout as read-only images, so it
                    // lines up in the grid after them.
                    applyGridLayout(this, position)
                    setOnClickListener {
                        callback?.onCameraUpload()
                    }
                }
            }
            -2011 -> {
                (holder.itemView as TextView).apply {
                    setText(R.string.exam_subjecting_check_answer_tip)
                }
            }
            -2005 -> {
                (holder.itemView as TextView).apply {
                    setText(R.string.exam_subjecting_local_img_empty)
                }
            }
            -2001,
            -2002 -> {
                if (editable) {
                    holder.itemView?.let {
                        runIfBothNonNull(items[position].image, it) { uploadImage: UploadImage, view: View ->

                            /**
                             * 只有一张图片时，根据 UploadImage 的宽高来决定图片尺寸
                             */
                            if (uploadCount == 1) {
                                // A zero width or height falls back to 1920/1080. Since the ratio
                                // is then above 1, the item takes the landscape branch.
                                // Example: a 1080x1920 image gives ratio 0.5625 and a width of
                                // 0.5625 × g.a(context, 280).
                                val ratio: Float = if (uploadImage.width != 0 && uploadImage.height != 0) {
                                    uploadImage.width.toFloat() / uploadImage.height.toFloat()
                                } else {
                                    // 如果用户传入了0 ，赋默认值1920/1080
                                    1920F / 1080F
                                }

                                // Worked case for a wide image: a 2000x1000 image gives ratio 2.0,
                                // so the row is n.a(view.context) minus g.a(view.context, 32) wide
                                // and half that high.
                                view.layoutParams = RecyclerView.LayoutParams(
                                        /**
                                         * 如果图片尺寸是竖图，layout宽度为280dp乘以宽高比，否则为屏幕宽度减去32dp
                                         */
                                        if (ratio < 1F) {
                                            (ratio * g.a(view.context, 280)).toInt()
                                        } else {
                                            n.a(view.context) - g.a(view.context, 32)
                                        },
                                        /**
                                         * 如果图片尺寸是竖图，layout高度为280dp，否则根据图片WH比计算高
                                         */
                                        if (ratio < 1F) {
                                            g.a(view.context, 280)
                                        } else {
                                            ((n.a(view.context) - g.a(view.context, 32)) / ratio).toInt()
                                        }
                                ).apply {
                                    leftMargin = g.a(view.context, 16)
                                    rightMargin = g.a(view.context, 16)
                                    topMargin = g.a(view.context, 10)
                                }
                            } else {
                                /**
                                 * 重置item，两栏
                                 */
                                view.layoutParams = RecyclerView.LayoutParams(
                                        (n.a(view.context) - g.a(view.context, 48)) / 2,
                                        (n.a(view.context) - g.a(view.context, 48)) / 2
                                ).apply {
                                    // In the two-column case both cells are (n.a minus g.a(48)) /
                                    // 2 square. An even offset from gridOffset gets outer margin
                                    // 16 on the left and 8 on the right, and an odd one the
                                    // mirror. For example, gridOffset 3 and position 4 give 1, so
                                    // the cell gets the right-hand margins.
                                    leftMargin = if ((position - gridOffset) % 2 == 0) g.a(view.context, 16)
                                    else g.a(view.context, 8)
                                    rightMargin = if ((position - gridOffset) % 2 == 0) g.a(view.context, 8)
                                    else g.a(view.context, 16)
                                    topMargin = g.a(view.context, 10)
                                }
                            }
                            // Makes the new params take effect on a recycled view that already had
                            // params of its own.
                            view.requestLayout()

                            // Only -2001 rows show the delete button. -2002 rows hide it
                            // explicitly, because a recycled view may have had it shown.
                            if (getItemViewType(position) == -2001) {
                                view.findViewById<ImageView>(R.id.subjectivePicDeleteView).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.subjectivePicDeleteView).setOnClickListener {
                                    imageListener?.onAnswerImageRemoved(uploadImage)
                                    removeImage(uploadImage)
                                }
                            } else {
                                view.findViewById<ImageView>(R.id.subjectivePicDeleteView).visibility = View.GONE
                            }
                            // Tapping the image reports it to imageListener along with the image
                            // view itself.
                            view.findViewById<SimpleDraweeView>(R.id.subjectiveQuizImgView).setImageURI(uploadImage.imageUri, null)
                            view.findViewById<SimpleDraweeView>(R.id.subjectiveQuizImgView).setOnClickListener {
                                imageListener?.onAnswerImageAttached(uploadImage, view.findViewById<SimpleDraweeView>(R.id.subjectiveQuizImgView))
                            }
                            view
                        }
                    }
                } else {
                    // Read-only image rows reuse the three-column cell layout and hand the image
                    // to the UploadImageItemView built in onCreateViewHolder.
                    val image = items[position].image
                    (holder.itemView as FrameLayout).let {
                        runIfBothNonNull(image, it) { uploadImage: UploadImage, view: FrameLayout ->
                            applyGridLayout(view, position)
                            // The type check stops the cast from failing if the first child is
                            // some other view.
                            if (view[0] is UploadImageItemView) {
                                (view[0] as UploadImageItemView).showAnswerImage(uploadImage, editable)
                                (view[0] as UploadImageItemView).assignPicListener(imageListener!!)
                            }
                            view
                        }
                    }
                }
            }
            -2006 -> {
                // Each text view is hidden when its text is null, so a recycled row never keeps
                // text from an earlier row. mainText is wrapped in a StringBuilder, while subText
                // is passed as it is.
                val mainText = items[position].mainText
                holder.itemView.findViewById<LaTeXtView>(R.id.mainTextView).let { textView ->
                    if (mainText != null) {
                        textView.visibility = View.VISIBLE
                        textView.setLaTeXText(StringBuilder(mainText))
                    } else {
                        textView.visibility = View.GONE
                    }
                }
                val subText = items[position].subText
                holder.itemView.findViewById<LaTeXtView>(R.id.subTextView).let { textView ->
                    if (subText != null) {
                        textView.visibility = View.VISIBLE
                        textView.setLaTeXText(subText)
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }
            -2004 -> {
                runIfBothNonNull(holder.itemView, items[position].questionContent) { view, spannableStringBuilder ->
                    if (view is LaTeXtView) {
                        view.setSpanText(spannableStringBuilder)
                    }
                }
            }
            -2007 -> {
                // Both questionNode and resultItem.video are forced non-null, so a -2007 row must
                // carry them.
                items[position].questionNode!!.let { questionNode ->
                    val result = questionNode.resultItem.video!!
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.videoCoverView).setImageURI(result.coverUrl)
                    holder.itemView.setOnClickListener {
                        callback?.playVideo(questionNode.resultItem)
                    }

                }
            }
            -1004 -> {
                (holder.itemView as ExperimentCardView).bindExperiment(items[position].nobookExperiment!!, callback)
            }
            -2008 -> {
                (holder.itemView as QuestionSubtitleView).bindPage(items[position].questionPage!!, editable)
            }
            -2009 -> {
                (holder.itemView as TeacherCommentView2).setData(items[position].commentInfo!!)
            }
        }
    }

    /**
     * Clears the list and the image counters, but uploadCount and gridOffset keep their old values
     * until the next addItem or removeImage.
     */
    fun clearItems() {
        this.imagesPresent = false
        this.imageCount = 0
        this.items.clear()
        notifyDataSetChanged()
    }

    /**
     * Makes a three-column cell n.a(view.context) / 3 wide and g.a(view.context, 21) shorter than
     * that. Its horizontal padding depends on the column. Remainder 0 is the left cell, with 16
     * outside and 5 inside. Remainder 1 is the middle, with 10.5 on each side. Remainder 2 is the
     * right, mirroring the left. For example, gridOffset 2 and position 6 give 4 % 3 = 1, the
     * middle.
     */
    private fun applyGridLayout(view: View, position: Int) {
        view.layoutParams = RecyclerView.LayoutParams(
                n.a(view.context) / 3,
                n.a(view.context) / 3 - g.a(view.context, 21)
        ).apply {
            // A position before gridOffset gives a negative remainder, for example -2 % 3 = -2 in
            // Kotlin. That matches no branch and leaves the padding as it was.
            when ((position - gridOffset) % 3) {
                0 -> {
                    view.setPadding(g.a(view.context, 16), view.paddingTop, g.a(view.context, 5), view.paddingBottom)
                }
                1 -> {
                    view.setPadding(g.a(view.context, 10.5f), view.paddingTop, g.a(view.context, 10.5f), view.paddingBottom)
                }
                2 -> {
                    view.setPadding(g.a(view.context, 5), view.paddingTop, g.a(view.context, 16), view.paddingBottom)
                }
            }
            topMargin = g.a(view.context, 16)
        }
        // Asks for a new layout so the replaced params take effect on a recycled view.
        view.requestLayout()
    }

}
