/*
 * Holds one evaluation dimension in a ConstraintLayout row and turns it back into a
 * UserEvaluationDimension. setData must run first: it stores the config, shows its name in tvDesc
 * and clears tvLevel, and until then getResult returns null. getResult combines the stored
 * config's id, name and description with score and the current tvLevel text. Child views are
 * reached through findChildView, which caches findViewById lookups by id.
 */
package com.edu.android.daliketang.mine.uiview

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.UserEvaluationDimension
import android.content.Context
import com.edu.android.daliketang.mine.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExpressEvaluationItem protected constructor(context: Context) : ConstraintLayout(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created lazily by findChildView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    var evaluationId: String = ""
        /**
         * Java callers see this setter under the name setId; it stores the value only when
         * PatchProxy does not handle the call.
         */
        @JvmName("setId")
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 10167).isSupported) {
                return
            }
            field = value
        }

    //评分
    private var score: Int = 0

    //评价配置
    private var dimensionConfig: EvaluationDimensionConfig? = null

    fun setData(dimension: EvaluationDimensionConfig) {
        if (PatchProxy.proxy(arrayOf<Any?>(dimension), this, changeQuickRedirect, false, 10169).isSupported) {
            return
        }
        dimensionConfig = dimension
        // The casts assume the layout has tvDesc and tvLevel as TextViews; if findChildView
        // returns null, the cast throws.
        val findChildView1 = this.findChildView(R.id.tvDesc) as TextView
        val dimensionConfig1 = dimensionConfig
        findChildView1.text = dimensionConfig1!!.dimensionName
        val findChildView2 = this.findChildView(R.id.tvLevel) as TextView
        // tvLevel starts empty, so getResult reports an empty level text until something else
        // writes to this view.
        findChildView2.text = ""
    }

    fun getResult(): UserEvaluationDimension? {
        // Unlike the Unit methods, a supported proxy here hands back its result as this method's
        // return value.
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10170).run {
            if (isSupported)
                return result as UserEvaluationDimension?
        }
        if (dimensionConfig == null) {
            return null
        } else {
            val dimensionConfig1 = dimensionConfig
            val dimensionId = dimensionConfig1!!.dimensionId
            val dimensionName = dimensionConfig1!!.dimensionName
            val dimensionDesc = dimensionConfig1!!.dimensionDesc
            val userGrade = score
            val findChildView = this.findChildView(R.id.tvLevel) as TextView
            val sets = findChildView!!.text.toString()
            // The last four constructor arguments are always null, 0 and two empty strings,
            // whatever the config holds.
            return UserEvaluationDimension(dimensionId, dimensionName, dimensionDesc, userGrade, sets, null, 0, "", "")

        }
    }

    fun findChildView(i: Int): View? {
        PatchProxy.proxy(arrayOf<Any?>(i), this, changeQuickRedirect, false, 10171).run {
            if (isSupported)
                return result as View?
        }
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        // A null from the cache means either no entry or a stored null, so both fall through to
        // findViewById; an id with no view is looked up again on every call.
        var view = this.viewCache!!.get(i)
        if (view == null) {
            view = findViewById<View>(i)
            this.viewCache!!.put(i, view)
        }
        return view
    }
}
