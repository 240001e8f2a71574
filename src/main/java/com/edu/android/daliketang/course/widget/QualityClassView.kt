/*
 * Shows one course card as a constraint layout. The init block inflates course_quality_class_view
 * into this view. setData then fills the image, the title, and either the free label or the price
 * from a CourseCard. Each child is fetched through findCachedViewById, which keeps a per-view map
 * so repeat setData calls can skip findViewById.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.CourseCard
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.ugc.effectplatform.util.StringChecks

class QualityClassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily on the first lookup, not at construction. It maps a resource id to the child
     * found for that id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun setData(courseCard: CourseCard?) {
        // A null card hides the whole view with GONE, so it takes no space in the parent. The
        // children keep whatever data they last showed.
        if (courseCard == null) {
            visibility = View.GONE

        } else {
            visibility = View.VISIBLE
            findCachedViewById(R.id.imageView).let {
                (it as SimpleDraweeView).setImageURI(courseCard.suyangImgUrl)
            }

            findCachedViewById(R.id.titleView).let {
                (it as TextView).text = courseCard.title
            }
            // When StringChecks.isEqualOrBothEmpty matches the sale text against "0", the free
            // label replaces the price. Each branch sets the visibility of both views, so a reused
            // view never shows the free label and the price together.
            if (StringChecks.isEqualOrBothEmpty("0","""${courseCard.saleInfo.saleText}""")){
                findCachedViewById(R.id.freeView).let {
                    (it as TextView).visibility = View.VISIBLE
                }
                findCachedViewById(R.id.priceView).let {
                    (it as PriceComponent).visibility = View.GONE
                }
            }else{
                findCachedViewById(R.id.freeView).let {
                    (it as TextView).visibility = View.GONE
                }
                findCachedViewById(R.id.priceView).let {
                    (it as PriceComponent).setPriceWithOriginal(price = courseCard.saleInfo.saleText)
                }
                findCachedViewById(R.id.priceView).let {
                    (it as PriceComponent).visibility = View.VISIBLE
                }
            }
        }
    }


    private fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result from findViewById is stored too, but ?: treats it as a miss, so that id is
        // searched again on every call.
        return viewCache!![resId] ?: findViewById<View>(resId).also {
            viewCache!![resId] = it
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_quality_class_view, this)

    }
}
