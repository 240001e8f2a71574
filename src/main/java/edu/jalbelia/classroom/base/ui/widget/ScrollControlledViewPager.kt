/*
 * A ViewPager subclass that adds only an empty companion object to the inherited behaviour.
 */
package edu.jalbelia.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class ScrollControlledViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    companion object
}
