/*
 * Shows one evaluation dimension as a vertical block with a title, a star bar, a grade label, a
 * row of tag chips and a comment editor. bind sets up the editable mode, where
 * RatingChangeListener rebuilds the grade label and chips each time the whole-star value changes.
 * bindEvaluation instead shows a stored UserEvaluationDimension and makes the star bar ignore
 * touches. The listener and the tag clicks write starRating, levelName and selectedTags, and
 * getEvaluationData reads them back with the editor text. It returns null until at least one star
 * is chosen.
 */
package com.edu.android.daliketang.mine.uiview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.EvaluationGradeConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.classroom.comment.ui.widgets.AndRatingBar
import com.edu.android.common.widget.CEditText
import com.edu.android.daliketang.mine.R
import com.edu.android.utils.ResourceUtils
import com.google.android.flexbox.FlexboxLayout

class EvaluationItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by bind, because bindEvaluation leaves it untouched, so the id and config fields
     * reported later come from the last bind call.
     */
    private var dimensionConfig: EvaluationDimensionConfig? = null


    /**
     * Holds the TagInfo objects of the current grade that are toggled on. It is created on the
     * first tap and emptied on every star change.
     */
    private var selectedTags: MutableList<TagInfo>? = null

    /**
     * Whole stars last accepted by RatingChangeListener. It stays 0 until a rating of at least 1
     * arrives.
     */
    private var starRating = 0

    /**
     * Filled by bind's touch listener to tell a horizontal drag from a tap.
     */
    private var touchStartX = 0f
    private var touchMoved = false
    private var touchSlop = 0

    private var starCount = 5
    /**
     * gradeExplain of the matched grade. It is reset to empty on each star change, so it stays
     * empty when no grade config matches.
     */
    private var levelName: String? = ""
    private var hintText: String? = ""
    private var firstBind = true

    init {
        orientation = VERTICAL
        // Inflating with this view as parent attaches the layout's children here, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_express_evaluation_item_v2, this)
        setup()
        val vc = ViewConfiguration.get(context)
        // Platform distance in pixels a pointer may move before bind's listener counts it as a
        // drag.
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Returns true for every event, so the view it is set on never receives touches;
     * bindEvaluation uses it to make the stars read-only.
     */
    private object TouchConsumer : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }


    private inner class RatingChangeListener(private val config: EvaluationDimensionConfig) :
        AndRatingBar.OnRatingChangeListener {
        override fun onRatingChanged(ratingBar: AndRatingBar, rating: Float) {
            // Ratings below one star, such as 0 or 0.5, are ignored, so clearing the bar keeps the
            // previous grade, label and chips.
            if (rating < 1) {
                return
            }

            // toInt truncates, so 3.5 becomes 3. Repeated callbacks with the same whole value skip
            // the rebuild and keep the current tag selections.
            val newStar = rating.toInt()
            if (this@EvaluationItemView.starRating != newStar) {
                this@EvaluationItemView.starRating = newStar
                // Unselecting the TagInfo objects before emptying the list makes their chips come
                // back unselected if that grade is picked again.
                selectedTags?.forEach { it.isSelected = false }
                selectedTags?.clear()
                this@EvaluationItemView.findViewById<FlexboxLayout>(R.id.tag_list_layout)
                    .removeAllViews()
                // Only hides the editor and leaves its text in place, but getEvaluationData
                // ignores text while the editor is hidden.
                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et)
                    .setVisibility(View.GONE)
                this@EvaluationItemView.findViewById<TextView>(R.id.tvLevel).setText("")
                levelName = ""
                val gradeConfigs = config.evaluationGradeConfigs
                if (gradeConfigs != null) {
                    // The break below makes the first grade whose gradeValue equals newStar win.
                    // With no match, the label stays blank and no chips are built.
                    for (gradeConfig in gradeConfigs) {
                        if (gradeConfig.gradeValue == newStar) {
                            this@EvaluationItemView.findViewById<TextView>(R.id.tvLevel)
                                .setText(gradeConfig.gradeExplain)
                            levelName = gradeConfig.gradeExplain
                            val tagInfos = gradeConfig.tagInfos
                            if (!tagInfos.isNullOrEmpty()) {
                                for (tagInfo in tagInfos) {
                                    // The chip starts from tagInfo.isSelected, and each click
                                    // toggles the view, the TagInfo and selectedTags together.
                                    val view = buildTagView(tagInfo.name, tagInfo.isSelected)
                                    view.setOnClickListener {
                                        view.isSelected = !view.isSelected
                                        tagInfo.isSelected = view.isSelected
                                        if (view.isSelected) {
                                            if (selectedTags == null) {
                                                selectedTags = mutableListOf()
                                            }
                                            selectedTags?.add(tagInfo)
                                        } else {
                                            selectedTags?.remove(tagInfo)
                                        }
                                    }

                                    this@EvaluationItemView.findViewById<FlexboxLayout>(R.id.tag_list_layout)
                                        .addView(view)
                                }
                                // The edit chip is only added when the grade has tags, so a grade
                                // without tags gives no way to open the comment editor.
                                this@EvaluationItemView.findViewById<FlexboxLayout>(R.id.tag_list_layout)
                                    .addView(buildEditTagView("写评价"))
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares the editable mode: sets the title and star count, installs the drag snap, and
     * attaches a RatingChangeListener bound to this config.
     */
    fun bind(config: EvaluationDimensionConfig, starCount: Int) {
        this.dimensionConfig = config
        this.starCount = starCount
        var dimensionName = config.dimensionName
        // The title prefers a non-empty dimensionDesc and falls back to dimensionName;
        // bindEvaluation applies the same rule.
        if (!config.dimensionDesc.isNullOrEmpty()){
            dimensionName = config.dimensionDesc
        }
        findViewById<TextView>(R.id.item_title_tv).text = dimensionName
        // A starCount of 0 or less keeps the bar's existing number of stars.
        if (starCount > 0) {
            val ratingBar = findViewById<AndRatingBar>(R.id.levelStar)
            ratingBar.setNumStars(starCount)
        }
        // A horizontal drag that ends below one star snaps the rating back to one star.
        findViewById<AndRatingBar>(R.id.levelStar).setOnTouchListener(onTouch@ View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchMoved = false
                    touchStartX = event.x
                }
                MotionEvent.ACTION_MOVE -> {
                    // With a slop of 8 px, moving from x=100 to x=95 is 5 px and is not a drag, so
                    // a plain tap that leaves 0 stars is not snapped to one.
                    if (kotlin.math.abs(event.x - touchStartX) > touchSlop) {
                        touchMoved = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (findViewById<AndRatingBar>(R.id.levelStar).rating < 1 && touchMoved) {
                        // Posting defers the change until the bar has finished handling this
                        // ACTION_UP.
                        findViewById<AndRatingBar>(R.id.levelStar).post {
                            findViewById<AndRatingBar>(R.id.levelStar).rating = 1f
                        }
                    }
                }
            }
            // Returning false passes every event on to the bar, so taps and drags still change the
            // rating normally.
            return@OnTouchListener false
        })
        findViewById<AndRatingBar>(R.id.levelStar).setOnRatingChangeListener(RatingChangeListener(config))
    }

    fun hasStarRating(): Boolean {
        return starRating > 0
    }

    /**
     * Builds the result from the fields written by the listener. It returns null when no whole
     * star has been accepted.
     */
    fun getEvaluationData(): UserEvaluationDimension? {
        var hintText: String
        // Editor text counts only while the editor is visible. After a star change or closing the
        // edit chip, the comment is sent as an empty string.
        if (findViewById<CEditText>(R.id.suggest_et).visibility == View.VISIBLE) {
            hintText = findViewById<CEditText>(R.id.suggest_et).text
        } else {
            hintText = ""
        }
        return if (!this@EvaluationItemView.hasStarRating()) {
            null
        } else UserEvaluationDimension(
            dimensionConfig?.dimensionId.toString(), dimensionConfig?.dimensionName.toString(),
            dimensionConfig?.dimensionDesc.toString(), starRating, levelName.orEmpty(), selectedTags,
            0, "", hintText
        )
    }

    /**
     * Null until bind has stored a config.
     */
    fun getEvaluationDimensionId(): String? {
        return dimensionConfig?.dimensionId
    }


    /**
     * Shows a stored evaluation read-only: sets the title, grade label and stars, replaces the
     * touch handling, and rebuilds chips and comment from dimension.
     */
    fun bindEvaluation(config: EvaluationDimensionConfig, starCount: Int, dimension: UserEvaluationDimension?) {
        firstBind = false
        var dimensionName = config.dimensionName
        if (!config.dimensionDesc.isNullOrEmpty()) {
            dimensionName = config.dimensionDesc
        }
        findViewById<TextView>(R.id.item_title_tv).text = dimensionName
        findViewById<TextView>(R.id.tvLevel).setText(dimension?.gradeExplain)
        // Unlike bind, this call is not guarded by starCount > 0.
        findViewById<AndRatingBar>(R.id.levelStar).setNumStars(starCount)
        if (dimension != null) {
            findViewById<AndRatingBar>(R.id.levelStar).setRating(dimension.userGrade.toFloat())
        }
        // Replaces bind's drag listener with one that swallows all touches, so the stored rating
        // cannot be changed.
        findViewById<AndRatingBar>(R.id.levelStar).setOnTouchListener(TouchConsumer)
        this@EvaluationItemView.findViewById<FlexboxLayout>(R.id.tag_list_layout).removeAllViews()
        this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).visibility = View.GONE
        // Picks the first grade config whose gradeValue equals the stored userGrade. It stays null
        // when dimension is null or nothing matches.
        var configItem: EvaluationGradeConfig? = null
        if (config.evaluationGradeConfigs != null) {
            for (item in config.evaluationGradeConfigs!!) {
                if (dimension != null) {
                    if (item.gradeValue == dimension.userGrade) {
                        configItem = item
                        break
                    }
                }

            }
        }
        if (dimension != null) {
            // Chips appear only when the stored dimension has selected tags and the matched grade
            // has tags. Each chip shows that grade's tag, checked if its id is among the stored
            // selections. No click listener is set, so they stay fixed.
            if (!dimension.selectTags.isNullOrEmpty() && configItem != null && !configItem.tagInfos.isNullOrEmpty()) {
                configItem?.tagInfos?.forEach { tagInfo ->
                    val checked: Boolean? =
                        dimension.selectTags?.any { TextUtils.equals(tagInfo.id, it.id) }
                    val view = buildTagView(
                        tagInfo.name, checked == true
                    )
                    this@EvaluationItemView.findViewById<FlexboxLayout>(R.id.tag_list_layout)
                        .addView(view)
                }
            }
        }

        if (dimension != null) {
            // The editor is shown only for a non-empty stored comment. It is then made
            // non-focusable by touch and its word count is hidden.
            if (!TextUtils.isEmpty(dimension.userComment)) {
                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).visibility =
                    View.VISIBLE
                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et)
                    .disableFocusableInTouchMode()
                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).text = dimension.userComment!!
                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).hideWordCount()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    private fun setup() {

    }

    /**
     * Builds the trailing chip that opens and closes the comment editor. Its icon switches between
     * edit and close to show the editor's state.
     */
    private fun buildEditTagView(tagName: String): TextView {
        val tagView = TextView(context)
        tagView.setBackgroundResource(R.drawable.express_tag_bg)
        tagView.setTextAppearance(context, R.style.express_tag_style)
        tagView.textSize = 12f
        tagView.text = tagName
        tagView.gravity = Gravity.CENTER
        tagView.setPadding(
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(8f),
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(8f)
        )
        tagView.compoundDrawablePadding = ResourceUtils.dpToPx(4f)
        var drawable = context.resources.getDrawable(R.drawable.edit_icon)
        // setCompoundDrawables draws the drawable with whatever bounds it already has, so the
        // bounds must be set first or the icon has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tagView.setCompoundDrawables(drawable, null, null, null)

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        tagView.layoutParams = layoutParams
        // Each click flips the selected state. Selected swaps in the close icon and shows the
        // editor; unselected restores the edit icon and hides it.
        tagView.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected){
                drawable = context.resources.getDrawable(R.drawable.express_close_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tagView.setCompoundDrawables(drawable, null, null, null)

                this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).visibility = View.VISIBLE
                return@setOnClickListener
            }
            drawable = context.resources.getDrawable(R.drawable.edit_icon)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tagView.setCompoundDrawables(drawable, null, null, null)
            this@EvaluationItemView.findViewById<CEditText>(R.id.suggest_et).visibility = View.GONE
        }
        return tagView
    }


    /**
     * Builds a plain tag chip with the given text and starting selected state. It sets no click
     * handling, which callers add when needed.
     */
    private fun buildTagView(tagName: String, select: Boolean): TextView {
        val tagView = TextView(context)
        tagView.setBackgroundResource(R.drawable.express_tag_bg)
        tagView.setTextAppearance(context, R.style.express_tag_style)
        tagView.textSize = 12f
        tagView.text = tagName
        tagView.isSelected = select

        tagView.setPadding(
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(8f),
            ResourceUtils.dpToPx(8f), ResourceUtils.dpToPx(8f)
        )

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        tagView.layoutParams = layoutParams
        return tagView
    }

}
