/*
 * Shows one rating dimension of a class evaluation: a star bar, a grade description,
 * grade-specific tags and a comment box, or, after setResultData, a read-only view of an earlier
 * evaluation. setData stores the dimension config and fills the header. Star changes then set
 * level, which picks the grade config whose explanation goes into tvLevel and whose tags
 * addTagViews builds. Tag clicks write their selection back into the shared TagInfo objects, and
 * the text watcher keeps commentText, so getResult and needsComment read both. Once
 * resultSubmitted is set, rating changes are ignored, getResult returns null and isRated returns
 * false.
 */
package com.edu.android.base.comment.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.base.comment.analytics.TextWatcherAdapter
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.classroom.comment.ui.widgets.AndRatingBar
import com.edu.android.daliketang.R
import kotlinx.android.synthetic.main.layout_keshi_evaluation_item.view.*
import org.jetbrains.anko.dip

/**
 * 课堂评价各个维度的子项，封装了：
 * 用户评分 + 评论
 */
@Suppress("LeakingThis")
class CommentDimensionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //评分标签的最小宽度
    private var minTagWidth: Int = dip(80)

    //该维度需要评论
    var forceComment: Boolean = false

    //评分等级
    private var level: Int = 0

    //代表已提交结果
    private var resultSubmitted: Boolean = false

    //去掉空格和换行后的评论内容
    private var commentText: String = ""

    var id: String = ""

    /**
     * Set by setData. getResult returns null while it is null, and the rating listener needs at
     * least five grade configs here before it shows any grade detail.
     */
    private var config: EvaluationDimensionConfig? = null

    /**
     * Set only by setResultData and read with !! in showResultTags, so it must be stored before
     * showResultTags runs.
     */
    private var userDimension: UserEvaluationDimension? = null

    private var reservedFlag : Boolean = false
    private var reservedIndex : Int = 0

    /**
     * Called with this view's y on star changes, panel clicks, tag clicks and every text change;
     * animated is false only for text changes.
     */
    private var itemClickListener: OnItemClickedListener? = null
    /**
     * Receives the new whole-star level, which is 0 when the rating is cleared.
     */
    private var starLevelListener: ((Int) -> Unit)? = null
    /**
     * Receives a tag's new selected state after a toggle; a refused fourth selection does not call
     * it.
     */
    private var tagSelectedListener: ((Boolean) -> Unit)? = null

    interface OnItemClickedListener {
        fun onItemClicked(y: Float, animated: Boolean = true)
    }

    /**
     * Inflates the layout into this view, then sizes tags as a quarter of n.a(context) less
     * dip(40) and dip(30), but never under dip(80). For example, with a value of 1080 at density
     * 3: 1080 - 120 - 90 = 870, and 870 / 4 = 217, which is raised to 240.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_keshi_evaluation_item, this)

        val screenWidth = n.a(context)
        val panelWidth = screenWidth - dip(40)
        val contentWidth = panelWidth - dip(30)
        val realTagWidth = contentWidth / 4
        minTagWidth = realTagWidth.coerceAtLeast(dip(80))
        setupListeners()
    }

    /**
     * Puts the view in its unrated state and wires the star, panel and input listeners. It runs
     * once, from init.
     */
    private fun setupListeners() {
        lowRatingHint.visibility = View.GONE
        editGroup.visibility = View.GONE
        commentTagLayout.visibility = View.GONE
        tvCommentContent.visibility = View.GONE
        levelStar.progress = 0
        val screenWidth = n.a(context)
        // Star spacing is narrowed when n.c of the width is below 385.
        if (n.c(context, screenWidth.toFloat()) < 385) {
            levelStar.setStarSpacing(dip(3))
        }
        level = 0
        tvLevel.text = ""
        levelStar.setOnRatingChangeListener(object : AndRatingBar.OnRatingChangeListener {
            override fun onRatingChanged(bar: AndRatingBar, fLevel: Float) {
                // Ratings shown by setResultData are read-only; this also stops setting
                // levelStar.rating there from changing level or firing listeners.
                if (resultSubmitted) {
                    return
                }
                val currentLevel = level
                // The float rating is truncated, so 3.5 becomes level 3, and a repeated callback
                // with the same whole level does nothing.
                val newLevel = fLevel.toInt()
                if (currentLevel != newLevel) {
                    level = newLevel
                    itemClickListener?.onItemClicked(y)
                    starLevelListener?.invoke(level)
                    if (level > 0) {
                        //已评分时展示等级描述、标签和评论框
                        val gradeListSize = config?.evaluationGradeConfigs?.size ?: 0
                        // Grade details appear only when there are at least five grade configs;
                        // level - 1 maps star 1 to index 0. With fewer configs the level is still
                        // stored, but the text, tags and comment box stay hidden.
                        if (gradeListSize >= 5) {
                            //评分描述Text
                            tvLevel.text = config?.evaluationGradeConfigs?.get(level - 1)?.gradeExplain
                            // Levels 4 and up hide the hint. For 1 to 3 the hint is shown only
                            // when forceComment is set; otherwise its visibility is not touched
                            // here.
                            if (level !in 0..3) {
                                //大于3星
                                lowRatingHint.visibility = View.GONE
                            } else if (forceComment) {
                                //小于等于3星且强制评价时展示此文案
                                lowRatingHint.visibility = View.VISIBLE
                            }
                            //添加Tag子View
                            addTagViews()
                            //更新评论组件状态
                            editGroup.visibility = View.VISIBLE
                        }
                    } else {
                        // A level of 0 clears the description and hides the tags, comment box and
                        // hint, but the typed text in the input is kept.
                        tvLevel.text = ""
                        commentTagLayout.visibility = View.GONE
                        editGroup.visibility = View.GONE
                        lowRatingHint.visibility = View.GONE
                    }
                }
            }
        })

        // Tapping anywhere on the panel reports its position without changing the rating.
        wholePanel.setOnClickListener {
            itemClickListener?.onItemClicked(y)
        }

        // On touch-down while the text overflows, parents are stopped from intercepting the
        // gesture so the box can scroll its own text. Returning false leaves the touch to the
        // input's normal handling.
        etCommentInput.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isInputOverflowing()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        etCommentInput.addTextChangedListener(object : TextWatcherAdapter() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // An emptied box resets commentText and the counter and still reports the
                // position, without animation.
                if (s.isNullOrEmpty()) {
                    commentText = ""
                    tvInputTextCount.text = "0/150"
                    itemClickListener?.onItemClicked(y, false)
                    return
                }
                //保存去掉空格和换行的评论内容
                commentText = s.filter { it != ' ' && it != '\n' }.toString()
                tvInputTextCount.text = "${s.length}/150"
                itemClickListener?.apply {
                    onItemClicked(y, false)
                }
            }
        })
    }

    /**
     * scrollRange is how far the text layout exceeds the inner height. With layout 300, height 200
     * and paddings 20 each, the range is 140, and scrollY 0 gives true since 0 < 139. A range of
     * 0, or text that fits at scrollY 0, gives false.
     */
    private fun isInputOverflowing(): Boolean {
        val scrollY = etCommentInput.scrollY
        val scrollRange: Int = etCommentInput.layout.height -
                (etCommentInput.height - etCommentInput.compoundPaddingTop -
                        etCommentInput.compoundPaddingBottom)
        return if (scrollRange == 0) {
            false
        } else scrollY > 0 || scrollY < scrollRange - 1
    }

    /**
     * Rebuilds commentTagLayout from the tags of the current level's grade config. The rating
     * listener calls it only after level is set above 0, so level - 1 is not negative there.
     */
    private fun addTagViews() {
        val context = context ?: return
        val gradeConfig = config?.evaluationGradeConfigs?.get(level - 1)
        val tagInfos: List<TagInfo>? = gradeConfig?.tagInfos
        val tagViews: List<CommentTagTextView>? = tagInfos?.map { tagInfo ->
            CommentTagTextView(context).apply {
                this.minWidth = this@CommentDimensionItemView.minTagWidth
                setOnClickListener {
                    //每次点击时发出事件
                    itemClickListener?.onItemClicked(this@CommentDimensionItemView.y)
                    // Counts the selected tags across the layout before toggling, so at most three
                    // can be selected. Selecting a fourth is refused with the message passed to
                    // n.a, while deselecting is always allowed.
                    var selectedTagCount = 0
                    this@CommentDimensionItemView.commentTagLayout.let { tagLayout ->
                        for (childIndex in 0 until tagLayout.childCount) {
                            if (tagLayout.getChildAt(childIndex).isSelected) {
                                selectedTagCount++
                            }
                        }
                    }
                    if (!it.isSelected && selectedTagCount >= 3) {
                        n.a(this@CommentDimensionItemView.levelStar.context, "最多可选择3个标签")
                        return@setOnClickListener
                    }
                    it.isSelected = !isSelected
                    // The selection is written back into the TagInfo, which getResult and
                    // needsComment filter on.
                    tagInfo.isSelected = it.isSelected
                    itemClickListener?.onItemClicked(this@CommentDimensionItemView.y)
                    tagSelectedListener?.invoke(it.isSelected)
                }
                text = tagInfo.name
                // Each rebuild starts every tag unselected and clears the shared TagInfo too, so
                // changing the star level drops earlier picks for that grade.
                tagInfo.isSelected = false
                isSelected = tagInfo.isSelected
            }
        }
        commentTagLayout.setDividerDrawable(resources.getDrawable(R.drawable.comment_tag_grid_divider))
        // Old tags are removed before the new list, which may be empty, is added.
        commentTagLayout.removeAllViews()
        // With a null tag list the layout is only emptied and its visibility is left unchanged; an
        // empty list makes it visible but empty.
        if (tagViews != null) {
            tagViews.forEach { tagView ->
                commentTagLayout.addView(tagView)
            }
            commentTagLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the config read later by the rating listener, getResult and needsComment, and fills
     * the header by type. Type 0 shows the dimension name, while 1 and 2 show the teacher avatar,
     * name and role label. Any other type leaves the header as it was, and level and tags are not
     * reset.
     */
    fun setData(dimension: EvaluationDimensionConfig) {
        this.config = dimension
        this.reservedFlag = this.reservedFlag
        this.reservedIndex = this.reservedIndex

        when(dimension.type) {
            0 -> {
                evaluationDesc.text = dimension.dimensionName
                this.tvLevel.text = ""
                this.teacherGroup.visibility = View.GONE
                this.evaluationDesc.visibility = View.VISIBLE
            }
            1 -> {
                //授课老师维度
                setTeacherName(dimension.dimensionName)
                this.tvLevel.text = ""
                this.teacherAvatar.setImageURI(dimension.imgUrl)
                this.teacherType.text = "授课老师"
                this.teacherGroup.visibility = View.VISIBLE
                this.evaluationDesc.visibility = View.GONE
            }
            2 -> {
                //辅导老师维度
                setTeacherName(dimension.dimensionName)
                this.tvLevel.text = ""
                this.teacherAvatar.setImageURI(dimension.imgUrl)
                this.teacherType.text = "辅导老师"
                this.teacherGroup.visibility = View.VISIBLE
                this.evaluationDesc.visibility = View.GONE
            }
        }
    }

    /**
     * 展示历史评价结果
     */
    fun setResultData(dimension: UserEvaluationDimension) {
        // Set first so the rating listener ignores levelStar.rating set below, and getResult
        // returns null from now on.
        resultSubmitted = true
        userDimension = dimension
        levelStar.setIsIndicator(true)
        this.reservedFlag = this.reservedFlag

        //评论展示区域
        if (!dimension.userComment.isNullOrEmpty()) {
            val comment: CharSequence = dimension.userComment!!
            // Only spaces and newlines are trimmed, and only at the two ends.
            tvCommentContent.text = comment.trim { it == ' ' || it == '\n' }
            tvCommentContent.visibility = View.VISIBLE
        } else {
            // With no comment, the panel gets dip(36) of bottom padding where the comment area
            // would be.
            wholePanel.setPadding(wholePanel.paddingLeft, wholePanel.paddingTop, wholePanel.paddingRight, dip(36))
        }

        //维度信息与Tag展示区域
        when (dimension.type) {
            0 -> {
                evaluationDesc.text = dimension.dimensionName
                tvLevel.text = dimension.gradeExplain
                levelStar.rating = dimension.userGrade.toFloat()
                showResultTags()
                teacherGroup.visibility = View.GONE
                evaluationDesc.visibility = View.VISIBLE
            }
            1 -> {
                setTeacherName(dimension.dimensionName)
                tvLevel.text = dimension.gradeExplain
                teacherAvatar.setImageURI(dimension.imgUrl)
                teacherType.text = "授课老师"
                levelStar.rating = dimension.userGrade.toFloat()
                showResultTags()
                teacherGroup.visibility = View.VISIBLE
                evaluationDesc.visibility = View.GONE
            }
            2 -> {
                setTeacherName(dimension.dimensionName)
                tvLevel.text = dimension.gradeExplain
                teacherAvatar.setImageURI(dimension.imgUrl)
                teacherType.text = "辅导老师"
                levelStar.rating = dimension.userGrade.toFloat()
                showResultTags()
                teacherGroup.visibility = View.VISIBLE
                evaluationDesc.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates a tag view with no click handler for each tag in the stored result, marking each
     * view and TagInfo unselected. The layout is cleared only when there is at least one tag; with
     * none, or a null list, it is just hidden.
     */
    private fun showResultTags() {
        context?.let { nnContext ->
            val tags: List<TextView>? = userDimension!!.selectTags?.map { tagInfo ->
                val tag = LayoutInflater.from(nnContext)
                    .inflate(R.layout.comment_view_comment_tag_selected_v3, commentTagLayout, false)
                (tag as TextView).apply {
                    setOnClickListener(null)
                    text = tagInfo.name
                    tagInfo.isSelected = false
                    isSelected = tagInfo.isSelected
                }
            }

            if (tags.isNullOrEmpty()) {
                commentTagLayout.visibility = View.GONE
            } else {
                tags.forEachIndexed { index, tag ->
                    if (index == 0) {
                        commentTagLayout.removeAllViews()
                    }
                    commentTagLayout.addView(tag)
                }
                commentTagLayout.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Builds the submission from the live state. The tags are the selected TagInfos of the current
     * level's grade, and with level 0, getOrNull(-1) gives null tags. The grade text comes from
     * tvLevel, type 0 sends an empty image URL, and the comment is the stripped commentText.
     */
    fun getResult(): UserEvaluationDimension? {
        if (resultSubmitted) {
            //已经提交过不能再填入
            return null
        }
        val config = this.config ?: return null
        val tags = config.evaluationGradeConfigs?.getOrNull(level - 1)?.tagInfos?.filter { it.isSelected }
        val content = etCommentInput.text.toString()
        return UserEvaluationDimension(
            config.dimensionId,
            config.dimensionName,
            config.dimensionDesc,
            level,
            tvLevel.text.toString(),
            tags,
            config.type,
            if (config.type == 0) "" else config.imgUrl,
            commentText
        )
    }

    /**
     * The three branches cover every length, so the size is always set before the text.
     */
    private fun setTeacherName(name: String) {
        when {
            name.length <= 3 -> {
                //老师名字长度在3字及以下的展示全称，字号14
                teacherName.textSize = 14f
            }
            name.length == 4 -> {
                //老师名字长度为4的展示全称，字号12
                teacherName.textSize = 12f
            }
            name.length > 4 -> {
                //老师名字长度大于4的展示全称，字号10
                teacherName.textSize = 10f
            }
        }
        teacherName.text = name
    }

    /**
     * 用户已对该维度评分（等同于有权评论,可能已填评论）
     */
    fun isRated(): Boolean {
        // A shown result always counts as unrated, whatever its stored grade.
        return if (resultSubmitted) {
            false
        } else {
            level > 0
        }
    }

    /**
     * 用户对该维度满足了评论条件
     */
    fun needsComment(): Boolean {
        // True only when the dimension is rated and it has 4 or more stars, a selected tag in the
        // current grade, or non-blank comment text. For example, 2 stars with no tags and only
        // spaces typed gives false.
        return isRated() && (
                //高于3星
                (level > 3)
                        ||
                        //当前等级已选标签不为空
                        ((config?.evaluationGradeConfigs?.getOrNull(level - 1)?.tagInfos?.filter { it.isSelected } ?: listOf()).isNotEmpty())
                        ||
                        //评论文本框不为空
                        commentText.isNotEmpty()
                )
    }


    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        itemClickListener = listener
    }

    fun setOnStarLevelClickedListener(listener: (Int) -> Unit) {
        starLevelListener = listener
    }

    fun setOnTagSelectedListener(listener: (Boolean) -> Unit) {
        tagSelectedListener = listener
    }

}
