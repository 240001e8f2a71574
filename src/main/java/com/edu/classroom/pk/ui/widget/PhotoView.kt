/*
 * Shows one user's avatar and name in one of two styles. Inflating the layout finds a "my" pair
 * and an "other" pair of photo and name views, each pair under its own Group, and the is_myself
 * flag decides which group is visible. setName and setPhotoUrl write only into the pair the
 * current flag picks, so the flag must be set before them. At construction, the is_myself and
 * user_name XML attributes seed the flag and the name.
 */
package com.edu.classroom.pk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.extension.setImageUrl
import com.facebook.drawee.view.SimpleDraweeView

class PhotoView(context: Context, attr: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attr, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context) : this(context, null)

    private var myPhoto: SimpleDraweeView? = null
    private var myName: TextView? = null

    private var myGroup: Group? = null

    private var otherPhoto: SimpleDraweeView? = null
    private var otherName: TextView? = null

    private var otherGroup: Group? = null

    private var isMyself: Boolean = false

    private var userName: String = ""

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.praise_photo_layout, this)
        myPhoto = view.findViewById(R.id.myPhotoView)
        myName = view.findViewById(R.id.myNameView)
        myGroup = view.findViewById(R.id.myGroup)

        otherPhoto = view.findViewById(R.id.otherPhotoView)
        otherName = view.findViewById(R.id.otherNameView)
        otherGroup = view.findViewById(R.id.otherGroup)

        // If the attributes are absent, is_myself falls back to false and user_name to an empty
        // string, so the "other" group shows with an empty name.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.PhotoView)
        typedArray?.let {
            isMyself = it.getBoolean(R.styleable.PhotoView_is_myself, false)
            userName = it.getString(R.styleable.PhotoView_user_name) ?: ""
            it.recycle()
        }
        setIsMyself(isMyself)
        setName(userName)
    }

    /**
     * Changes only the flag and leaves group visibility as it was, so later setName and
     * setPhotoUrl calls target the newly chosen pair.
     */
    fun setMyself(myself: Boolean) {
        isMyself = myself
    }

    fun setIsMyself(isMyself: Boolean) {
        this.isMyself = isMyself
        if (isMyself) {
            myGroup?.visibility = View.VISIBLE
            otherGroup?.visibility = View.GONE
        } else {
            otherGroup?.visibility = View.VISIBLE
            myGroup?.visibility = View.GONE
        }
    }

    fun setName(name: String) {
        if (isMyself) {
            myName?.text = name
        } else {
            otherName?.text = name
        }
    }

    /**
     * The "my" photo loads with second argument 40 and the "other" photo with 36; for example,
     * with the flag false, a URL goes only into otherPhoto.
     */
    fun setPhotoUrl(photoUrl: String) {
        if (isMyself) {
            myPhoto?.setImageUrl(photoUrl, 40)
        } else {
            otherPhoto?.setImageUrl(photoUrl, 36)
        }
    }
}
