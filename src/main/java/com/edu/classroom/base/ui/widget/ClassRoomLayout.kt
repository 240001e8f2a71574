/*
 * Enlarges nothing and trims one side so the layout's width-to-height ratio ends up between 16:9
 * and 2:1, then measures the ConstraintLayout and its children at that exact size. When
 * PatchProxy.isSupport reports a patch for onMeasure through patchRedirect, the call goes to
 * accessDispatch instead and the clamping is skipped.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassRoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Keeps the aspect ratio between 16:9 and 2:1
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.isSupport(arrayOf(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 12554, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 12554, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)
            return
        }
        var width = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var height = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        // With a zero height and non-zero width the ratio is Infinity, so width becomes 0; if both
        // are zero the ratio is NaN and neither branch runs. Example: 2400x1000 gives 2.4, so
        // width becomes 2000; 1000x1000 gives 1.0, so height becomes 562.5.
        val ratio = width/height
        val maxRatio = 2
        if(ratio>maxRatio){
            width = height* maxRatio;
        }else if(ratio<16/9f){
            height = width / (16/9f)
        }
        // Both specs are forced to EXACTLY whatever mode the parent passed, and the float sizes
        // are truncated, so 562.5 becomes 562.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width.toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height.toInt(), View.MeasureSpec.EXACTLY))
    }


    companion object {
        @JvmStatic
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
