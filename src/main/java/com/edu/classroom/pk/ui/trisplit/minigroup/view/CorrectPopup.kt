/*
 * Shows a small popup with one member's avatar and name. bindPopup sets the text, loads the avatar
 * with the shared image extension, then may switch the background. Views are found through the
 * same id-keyed cache as in AllCorrectView.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.extension.setImageUrl
import com.facebook.drawee.view.SimpleDraweeView

class CorrectPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.layout_trisplit_minigroup_correct_popup, this)
    }


    fun bindPopup(avatarUrl : String, name : String, isNeutral: Boolean){
        findView<TextView>(R.id.tv_content)?.text = name
        findView<SimpleDraweeView>(R.id.avatar)?.setImageUrl(avatarUrl, 20)
        updateBackground(isNeutral)
    }

    private fun updateBackground(isNeutral: Boolean) {
        // Only the non-neutral case sets a background, so a popup once bound non-neutral keeps
        // that background when later bound neutral.
        if (!isNeutral){

            findView<View>(R.id.popup_background)?.setBackgroundResource(R.drawable.bg_pk_correct_popup_right)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The cache map is created lazily on first lookup; ids that resolve to null are stored but
     * searched again.
     */
    fun <T: View?> findView(id: Int): T? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        return viewCache!![id] as T? ?: run {
            val view = findViewById<T>(id)
            viewCache!![id] = view
            view
        }
    }
}
