/*
 * Displays a questionnaire entry as a RelativeLayout row with an icon and a title. The init block
 * inflates the layout into this view and sets its background, so the children already exist when
 * setData is called. setData loads the icon from iconUrl into a SimpleDraweeView and shows
 * titleName as the title. It fetches both views through findChildView, which caches lookups by id.
 */
package com.edu.android.daliketang.mine.uiview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.questionnaire.QuestionnaireEntranceInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class QuestionnaireItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var viewCache: HashMap<Int, View?>? = null

    var count = 0


    init {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // where findChildView searches.
        LayoutInflater.from(context).inflate(R.layout.questionnaire_view_layout, this)
        background = resources.getDrawable(R.drawable.bg_questionnaire)
    }

    fun setData(questionnaireInfo: QuestionnaireEntranceInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(questionnaireInfo), this, changeQuickRedirect, false, 10262).isSupported) {
            return
        }
        // A null info leaves the icon and title as they were; nothing is cleared.
        if (questionnaireInfo != null) {
            val simpleDraweeView = findChildView(R.id.questionnaire_icon) as SimpleDraweeView
            simpleDraweeView.setImageURI(questionnaireInfo.iconUrl)
            val findChildView = findChildView(R.id.questionnaire_tv) as TextView
            findChildView.setText(questionnaireInfo.titleName)
        }
    }

    fun findChildView(i: Int): View? {
        PatchProxy.proxy(arrayOf<Any?>(i), this, changeQuickRedirect, false, 10263).run {
            if (isSupported)
                return result as View?
        }
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        // A stored null is treated like a missing entry, so an id with no view is looked up again
        // on each call.
        var view = this.viewCache!!.get(i)
        if (view == null) {
            view = findViewById<View>(i)
            this.viewCache!!.put(i, view)
        }
        return view
    }
}
