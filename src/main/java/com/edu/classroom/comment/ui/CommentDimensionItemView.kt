/*
 * Shows one evaluation dimension as a star bar, a grade caption and a wrapping row of tag chips,
 * and lets the user pick a level and up to three tags. bindConfig stores an
 * EvaluationDimensionConfig for editing; after that each star change looks up the grade entry at
 * index level − 1 and rebuilds the tags through renderTags. bindUserDimension instead shows a
 * stored UserEvaluationDimension read-only through renderSelectedTags. The editing state is
 * selectedLevel, the caption text and the selected flag on each TagInfo, which TagClickListener
 * toggles; getResult reads all three back into a new UserEvaluationDimension. Star releases, panel
 * clicks and editable-tag clicks report this view's y to the OnItemClickedListener.
 */
package com.edu.classroom.comment.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.TextViewCompat
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.edu.classroom.comment.api.entity.EvaluationDimensionConfig
import com.edu.classroom.comment.api.entity.TagInfo
import com.edu.classroom.comment.api.entity.UserEvaluationDimension
import com.edu.classroom.comment.ui.widgets.AndRatingBar
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.JvmOverloads
import org.jetbrains.anko.g

class CommentDimensionItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * This field is passed to the PatchProxy checks in the outer class's own methods; the
     * anonymous listeners and TagClickListener each carry their own field of the same name.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only by bindUserDimension. Once true, star changes are ignored, getResult returns null
     * and hasSelection returns false.
     */
    private var readOnly = false
    private var dimensionConfig: EvaluationDimensionConfig? = null
    /**
     * Number of whole stars chosen, with 0 meaning none. Level n reads grade entry n − 1, so level
     * 3 uses index 2.
     */
    private var selectedLevel: Int = 0
    private var userDimension: UserEvaluationDimension? = null
    private var onItemClickedListener: OnItemClickedListener? = null
    private var dividerHidden = false
    /**
     * Only the value 1 is handled specially, in renderTags' divider handling; any other value
     * takes the other branch.
     */
    private var layoutMode = 0
    /**
     * Minimum width given to each editable tag chip, computed once in init.
     */
    private var tagMinWidth = 0

    var id = ""
        set(value) {
            // As in every patched method here, PatchProxy is asked first whether it handles this
            // method index (13089) with these argument types. If it does, accessDispatch runs
            // instead and the setter returns without storing the value.
            if (PatchProxy.isSupport(
                    arrayOf<Any?>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    13089,
                    arrayOf<Class<*>?>(String::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any?>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    13089,
                    arrayOf<Class<*>?>(String::class.java),
                    Void.TYPE
                )
                return
            }
            field = value
        }

    /**
     * Receives the y position of this item view. It is called on star release, on a click of the
     * whole panel and on any editable tag click.
     */
    interface OnItemClickedListener {
        fun onItemClicked(y: Float)
    }

    init {
        val context = getContext()
        tagMinWidth = g.a(context, 80)
        LayoutInflater.from(context).inflate(R.layout.layout_keshi_evaluation_item, this)
        // Tag width derived from the screen width, four tags per row
        val deviceWidth = m.a(context)
        // Available width is the device width less the g.a(context, 40) amount. The next line
        // subtracts the g.a(context, 30) gap and divides by four: if that leaves 1000, each tag
        // gets 250.
        val maxWidth = deviceWidth - g.a(context, 40)
        val tagWidth = (maxWidth - g.a(context, 30)) / 4
        // The g.a(context, 80) value acts as a floor, so on narrow screens each chip keeps that
        // minimum instead of a quarter of the row.
        tagMinWidth = tagWidth.coerceAtLeast(g.a(context, 80))
        initViews()
    }

    private fun initViews() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13090, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13090, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        // Starts at level 0 with an empty caption, the same state the zero-rating branch produces,
        // so nothing counts as selected until a star is set.
        findViewById<AndRatingBar>(R.id.levelStar).progress = 0
        selectedLevel = 0
        findViewById<TextView>(R.id.tvLevel).text = ""
        // The teacher name shrinks from 14 to 10 to fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
            findViewById(R.id.teacherName),
            intArrayOf(10, 14),
            TypedValue.COMPLEX_UNIT_DIP
        )
        findViewById<AndRatingBar>(R.id.levelStar).setOnRatingChangeListener(object : AndRatingBar.OnRatingChangeListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onRatingChanged(ratingBar: AndRatingBar, rating: Float) {
                if (PatchProxy.isSupport(
                        arrayOf<Any>(ratingBar, rating),
                        this,
                        changeQuickRedirect,
                        false,
                        13099,
                        arrayOf<Class<*>?>(AndRatingBar::class.java, Float::class.javaPrimitiveType),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(ratingBar, rating),
                        this,
                        changeQuickRedirect,
                        false,
                        13099,
                        arrayOf<Class<*>?>(
                            AndRatingBar::class.java,
                            Float::class.javaPrimitiveType
                        ),
                        Void.TYPE
                    )
                    return
                }
                // bindUserDimension sets readOnly before it sets the stored rating. The rating
                // change that follows therefore stops here and never overwrites selectedLevel or
                // rebuilds tags from the config.
                if (readOnly) return
                // rating.toInt() truncates, so 2.5 becomes level 2. A repeat of the current level
                // is skipped, which keeps the tag selections already made.
                if (selectedLevel == rating.toInt()) return
                selectedLevel = rating.toInt()
                if (selectedLevel > 0) {
                    // Captions and tags change only when the config has a non-empty grade list of
                    // at least five entries. With a shorter list, a new level is stored but the
                    // caption and tags stay as they were.
                    dimensionConfig?.evaluationGradeConfigs?.takeIf { it.isNotEmpty() }?.let {
                        if (it.size >= 5) {
                            findViewById<TextView>(R.id.tvLevel).text =
                                dimensionConfig?.evaluationGradeConfigs?.get(selectedLevel - 1)?.gradeExplain
                            renderTags()
                        }
                    }
                } else {
                    // Level 0 clears the caption and hides the tag area, divider and blank view
                    // together.
                    findViewById<TextView>(R.id.tvLevel).text = ""
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.GONE
                    findViewById<View>(R.id.divider).visibility = View.GONE
                    findViewById<View>(R.id.blankView).visibility = View.GONE
                }
            }
        })
        // Only ACTION_UP notifies the listener. Returning false leaves the event unconsumed, so
        // the rating bar still handles the drag itself.
        findViewById<AndRatingBar>(R.id.levelStar).setOnTouchListener(object : View.OnTouchListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(view, event),
                        this,
                        changeQuickRedirect,
                        false,
                        13100,
                        arrayOf<Class<*>?>(
                            View::class.java,
                            MotionEvent::class.java
                        ),
                        Boolean::class.javaPrimitiveType
                    )
                ) {
                    return PatchProxy.accessDispatch(
                        arrayOf<Any?>(view, event),
                        this,
                        changeQuickRedirect,
                        false,
                        13100,
                        arrayOf<Class<*>?>(
                            View::class.java,
                            MotionEvent::class.java
                        ),
                        Boolean::class.javaPrimitiveType
                    ) as Boolean
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    // y here resolves to the enclosing item view's y, not a value of the rating
                    // bar, because the listener object has no y of its own.
                    onItemClickedListener?.onItemClicked(y)
                }
                return false
            }
        })

        // A tap anywhere on the panel reports the same y as a star release.
        findViewById<ConstraintLayout>(R.id.wholePanel).setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(view),
                        this,
                        changeQuickRedirect,
                        false,
                        13101,
                        arrayOf<Class<*>?>(View::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(view),
                        this,
                        changeQuickRedirect,
                        false,
                        13101,
                        arrayOf<Class<*>?>(View::class.java),
                        Void.TYPE
                    )
                    return
                }
                onItemClickedListener?.onItemClicked(y)
            }
        })
    }

    /**
     * Rebuilds the editable chips for the grade at selectedLevel − 1. The caller has already
     * checked that dimensionConfig and its grade list are present.
     */
    private fun renderTags() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13091, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13091, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        context?.let {
            // Each chip and its TagInfo start unselected. Moving to another level therefore
            // discards selections made on the previous grade, and returning to a grade shows its
            // tags cleared again.
            val tagViews = dimensionConfig?.evaluationGradeConfigs?.get(selectedLevel - 1)?.tagInfos?.map { tagInfo ->
                val textView = (LayoutInflater.from(findViewById<AndRatingBar>(R.id.levelStar).context).inflate(R.layout.comment_view_comment_tag_v3, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView)
                    .apply {
                        minWidth = tagMinWidth
                        // Each chip gets its own listener that holds the chip, its TagInfo and
                        // this view. That is how a click can count sibling chips and update the
                        // data getResult reads.
                        setOnClickListener(TagClickListener(this, tagInfo, this@CommentDimensionItemView))
                        text = tagInfo.getTagName()
                        isSelected = false
                        tagInfo.setSelected(isSelected)
                    }
                textView
            }
            findViewById<FlexboxLayout>(R.id.commentTagLayout).setDividerDrawable(resources.getDrawable(R.drawable.comment_tag_grid_divider))
            // The old chips are cleared before the new ones are added, so the layout holds only
            // the current grade's tags.
            findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
            tagViews?.let {
                // The takeIf predicate always returns true after adding the views, so the
                // following block runs for every list, including an empty one.
                it.asSequence().takeIf { views ->
                    views.forEach { view ->
                        view?.let {
                            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
                        }
                    }
                    return@takeIf true
                }?.let {
                    // With layoutMode 1 the divider is shown or only made invisible, so it keeps
                    // its space either way. Other modes always show it but paint it transparent.
                    if (layoutMode == 1) {
                        if (!dividerHidden) {
                            findViewById<View>(R.id.divider).visibility = View.VISIBLE
                        } else {
                            findViewById<View>(R.id.divider).visibility = View.INVISIBLE
                        }
                    } else {
                        findViewById<View>(R.id.divider).visibility = View.VISIBLE
                        findViewById<View>(R.id.divider).setBackgroundColor(resources.getColor(R.color.transparent))
                    }

                    val layoutParams = findViewById<FlexboxLayout>(R.id.commentTagLayout)?.layoutParams as ConstraintLayout.LayoutParams
                    // The chip row's top margin depends on the type: type 0 has no teacher header
                    // and uses the g.a(context, 50.0F) margin, while every other type uses the
                    // 55.0F one.
                    if (dimensionConfig!!.type == 0) {
                        layoutParams.topMargin = g.a(context, 50.0F)
                    } else {
                        layoutParams.topMargin = g.a(context, 55.0F)
                    }
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).layoutParams = layoutParams
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Stores the config and layout options and fills the header for the config's type. Call it
     * before the user rates, because star changes read dimensionConfig. It does not reset
     * selectedLevel or the stars.
     */
    fun bindConfig(dimension: EvaluationDimensionConfig, dividerHidden: Boolean, layoutMode: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(dimension, (if (dividerHidden) 1 else 0).toByte(), layoutMode),
                this,
                changeQuickRedirect,
                false,
                13092,
                arrayOf<Class<*>?>(
                    EvaluationDimensionConfig::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(dimension, (if (dividerHidden) 1 else 0).toByte(), layoutMode),
                this,
                changeQuickRedirect,
                false,
                13092,
                arrayOf<Class<*>?>(
                    EvaluationDimensionConfig::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                ),
                Void.TYPE
            )
            return
        }
        dimensionConfig = dimension
        this.dividerHidden = dividerHidden
        this.layoutMode = layoutMode
        // Types 1 and 2 show the teacher group with avatar, label and name, and hide the plain
        // description. Type 0 does the reverse. Any other type changes no views and only stores
        // the fields.
        when (dimensionConfig!!.type) {
            1 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = dimensionConfig?.dimensionName

                findViewById<TextView>(R.id.tvLevel).text = ""
                findViewById<SimpleDraweeView>(R.id.teacherAvatar).setImageURI(dimensionConfig?.imgUrl)
                findViewById<TextView>(R.id.teacherType).text = "主讲老师"
                findViewById<TextView>(R.id.teacherName).text = dimensionConfig?.dimensionName
                findViewById<Group>(R.id.teacherGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = dimensionConfig?.dimensionName
                findViewById<TextView>(R.id.tvLevel).text = ""

                findViewById<SimpleDraweeView>(R.id.teacherAvatar).setImageURI(dimensionConfig?.imgUrl)
                findViewById<TextView>(R.id.teacherType).text = "辅导老师"
                findViewById<TextView>(R.id.teacherName).text = dimensionConfig?.dimensionName
                findViewById<Group>(R.id.teacherGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.GONE
            }
            0 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = dimensionConfig?.dimensionName

                findViewById<TextView>(R.id.tvLevel).text = ""
                findViewById<Group>(R.id.teacherGroup).visibility = View.GONE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Switches the item to read-only display of a saved answer. The order matters: readOnly and
     * the disabled star bar come first, then the stored rating is set, then the saved tags are
     * drawn.
     */
    fun bindUserDimension(dimension: UserEvaluationDimension, dividerHidden: Boolean) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(dimension, (if (dividerHidden) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                13093,
                arrayOf<Class<*>?>(
                    UserEvaluationDimension::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(dimension, (if (dividerHidden) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                13093,
                arrayOf<Class<*>?>(
                    UserEvaluationDimension::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                Void.TYPE
            )
            return
        }
        readOnly = true

        userDimension = dimension
        findViewById<AndRatingBar>(R.id.levelStar).isEnabled = false
        this.dividerHidden = dividerHidden
        // The header branches mirror bindConfig by type. Here the caption comes from the stored
        // gradeExplain and the stars from userGrade.
        when (userDimension!!.type) {
            1 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = userDimension?.dimensionName

                findViewById<TextView>(R.id.tvLevel).text = userDimension?.gradeExplain
                findViewById<SimpleDraweeView>(R.id.teacherAvatar).setImageURI(userDimension?.imgUrl)
                findViewById<TextView>(R.id.teacherType).text = "主讲老师"
                findViewById<TextView>(R.id.teacherName).text = userDimension?.dimensionName

                // Setting the rating can fire the rating listener, but readOnly is already true,
                // so the listener returns at once.
                findViewById<AndRatingBar>(R.id.levelStar).rating = userDimension!!.userGrade.toFloat()
                renderSelectedTags()
                findViewById<Group>(R.id.teacherGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = userDimension?.dimensionName
                findViewById<TextView>(R.id.tvLevel).text = userDimension?.gradeExplain
                findViewById<SimpleDraweeView>(R.id.teacherAvatar).setImageURI(userDimension?.imgUrl)
                findViewById<TextView>(R.id.teacherName).text = userDimension?.dimensionName
                findViewById<TextView>(R.id.teacherType).text = "辅导老师"
                findViewById<AndRatingBar>(R.id.levelStar).rating = userDimension!!.userGrade.toFloat()
                renderSelectedTags()
                findViewById<Group>(R.id.teacherGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.GONE
            }
            0 -> {
                findViewById<TextView>(R.id.evaluationDesc).text = userDimension?.dimensionName
                findViewById<TextView>(R.id.tvLevel).text = userDimension?.gradeExplain
                findViewById<AndRatingBar>(R.id.levelStar).rating = userDimension!!.userGrade.toFloat()
                renderSelectedTags()
                findViewById<Group>(R.id.teacherGroup).visibility = View.GONE
                findViewById<TextView>(R.id.evaluationDesc).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the saved selectTags with the selected-style layout and no click listener, so they
     * cannot be toggled. If selectTags is null, the tag area is left untouched.
     */
    private fun renderSelectedTags() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 13094, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 13094, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        context?.let {
            userDimension!!.selectTags?.map { tagInfo ->
                val textView = (LayoutInflater.from(findViewById<AndRatingBar>(R.id.levelStar).context).inflate(R.layout.comment_view_comment_tag_selected_v3, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView)
                    .apply {
                        setOnClickListener(null)
                        text = tagInfo.getTagName()
                        isSelected = false
                        tagInfo.setSelected(isSelected)
                    }
                textView
            }?.let {
                it.asSequence().takeIf { views ->
                    views.forEachIndexed { index, view ->
                        view?.let {
                            // The layout is cleared only when the first view arrives, so an empty
                            // list leaves whatever chips it already held.
                            if (index == 0) {
                                findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
                            }
                            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
                        }
                    }
                    return@takeIf true
                }?.let {
                    // In this read-only path a hidden divider is set to GONE and collapses, unlike
                    // the editable path's INVISIBLE.
                    if (!dividerHidden) {
                        findViewById<View>(R.id.divider).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.divider).visibility = View.GONE
                    }
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds the answer for this dimension from the stored config, the current level, the caption
     * text and the tags flagged selected. It returns null while read-only or before bindConfig.
     */
    fun getResult(): UserEvaluationDimension? {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                13095,
                arrayOf<Class<*>?>(),
                UserEvaluationDimension::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                13095,
                arrayOf<Class<*>?>(),
                UserEvaluationDimension::class.java
            ) as UserEvaluationDimension?
        }
        // A config with no level picked still returns an object, with level 0. getOrNull(-1) then
        // yields null tags instead of throwing.
        return if (readOnly || dimensionConfig == null) {
            null
        } else {
            UserEvaluationDimension(
                dimensionConfig!!.dimensionId,
                dimensionConfig!!.dimensionName,
                dimensionConfig!!.dimensionDesc,
                selectedLevel,
                findViewById<TextView>(R.id.tvLevel).text.toString(),
                dimensionConfig!!.type,
                if (dimensionConfig!!.type == 0) "" else dimensionConfig!!.imgUrl,
                dimensionConfig!!.evaluationGradeConfigs?.getOrNull(selectedLevel - 1)?.tagInfos?.filter { it.isSelected() }
            )
        }
    }

    fun hasSelection(): Boolean {
        // True only in edit mode and with at least one star. A read-only item never counts,
        // whatever rating it shows.
        return !readOnly && selectedLevel > 0
    }

    fun setOnItemClickedListener(listener: OnItemClickedListener) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(listener),
                this,
                changeQuickRedirect,
                false,
                13096,
                arrayOf<Class<*>>(OnItemClickedListener::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(listener),
                this,
                changeQuickRedirect,
                false,
                13096,
                arrayOf<Class<*>>(OnItemClickedListener::class.java),
                Void.TYPE
            )
            return
        }
        // Only one listener is kept; a later call replaces the earlier one.
        onItemClickedListener = listener
    }

    /**
     * Click handler for one editable chip. It keeps the chip, its TagInfo and the owning item so
     * it can enforce the three-tag limit across sibling chips.
     */
    class TagClickListener(private val tagView: TextView, private val tagInfo: TagInfo, private val dimensionItemView: CommentDimensionItemView) : View.OnClickListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(view: View?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13102, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 13102, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                return
            }
            // The item's listener is notified before the limit check, so even a rejected tap
            // reports the item's y.
            dimensionItemView.onItemClickedListener?.onItemClicked(dimensionItemView.y)
            var selectedCount = 0
            // Counts the chips currently drawn as selected in the flex layout; their view state is
            // the source for the limit.
            for (index in 0 until dimensionItemView.findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount) {
                val childView = dimensionItemView.findViewById<FlexboxLayout>(R.id.commentTagLayout).getChildAt(index)
                if (childView.isSelected) {
                    selectedCount++
                }
            }
            // At most three tags may be selected
            if (!view!!.isSelected && selectedCount >= 3) {
                m.a(dimensionItemView.findViewById<AndRatingBar>(R.id.levelStar).context, "最多可选择3个标签")
                return
            }
            // The listener is set on the chip itself, so view and tagView are the same view and
            // this flips its state. The next line copies the new state into the TagInfo that
            // getResult filters on.
            view.isSelected = !tagView.isSelected
            tagInfo.setSelected(view.isSelected)
        }
    }
}
