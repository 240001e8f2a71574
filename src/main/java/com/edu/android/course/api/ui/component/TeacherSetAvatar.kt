/*
 * Lays out a horizontal row of circular teacher avatars, one per list entry and in list order.
 * setTeachers clears all children first, so each call replaces the row rather than adding to it,
 * and a null or empty list leaves the row empty. Each avatar gets its own rounded hierarchy with a
 * grey placeholder, cropped to fill.
 */
package com.edu.android.course.api.ui.component

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.R
import com.edu.android.utils.ResourceUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class TeacherSetAvatar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * size is in pixels and is used for both width and height; it defaults to 36dp converted.
     */
    fun setTeachers(teachers: List<Teacher>?, size: Int = ResourceUtils.dpToPx(36f)) {
        removeAllViews()

        if (teachers.isNullOrEmpty()) {
            return
        }

        for (index in teachers.indices) {
            val teacher = teachers[index]
            val imageView = SimpleDraweeView(context).apply {
                setImageURI(teacher.avatarUrl)

                val cornerRadius = RoundingParams().apply {
                    roundAsCircle = true
                }
                val roundHierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).setRoundingParams(cornerRadius)
                    .setPlaceholderImage(ColorDrawable(resources.getColor(R.color.background_color_f0f0f0)))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build()
                hierarchy = roundHierarchy
            }

            // 除最后一个头像外，右侧留出间距
            val lp = LayoutParams(size, size).apply {
                // With three teachers, the row is three times size wide plus two 8dp gaps, and
                // nothing trails after the last avatar.
                if (index != teachers.lastIndex) {
                    rightMargin = ResourceUtils.dpToPx(8f)
                }
            }
            addView(imageView, lp)
        }

    }

}
