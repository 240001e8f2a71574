/*
 * Custom ConstraintLayout that inflates a two-sided user badge, with a photo, name and Group for
 * the local user and another set for a different user, and shows only one side at a time. The
 * myself flag is shared state: setIsMyself sets it and swaps which Group is visible, and setName
 * and setPhotoUrl then write only into the side it selects, so setIsMyself should run before them.
 * Every setter except setMyself first offers the call to PatchProxy and returns early when a patch
 * handles it.
 */
package edu.jalbelia.classroom.pk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var selfPhoto: SimpleDraweeView?
    private var selfName: TextView?
    private var selfGroup: Group?
    private var otherPhoto: SimpleDraweeView?
    private var otherName: TextView?
    private var otherGroup: Group?
    private var myself = false

    /**
     * Changes only the flag and not visibility, so a later setName or setPhotoUrl can fill the
     * hidden side until setIsMyself runs.
     */
    fun setMyself(myself: Boolean) {
        this.myself = myself
    }

    /**
     * For example, true makes selfGroup VISIBLE and otherGroup GONE, so the hidden side takes no
     * layout space; the Boolean goes to PatchProxy as a Byte of 1 or 0.
     */
    fun setIsMyself(isMyself: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>((if (isMyself) 1 else 0).toByte()), this, changeQuickRedirect, false, 24028, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (isMyself) 1 else 0).toByte()), this, changeQuickRedirect, false, 24028, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE)
            return
        }
        myself = isMyself
        if (myself) {
            selfGroup?.visibility = View.VISIBLE
            otherGroup?.visibility = View.GONE
        } else {
            otherGroup?.visibility = View.VISIBLE
            selfGroup?.visibility = View.GONE
        }
    }

    fun setName(name: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(name), this, changeQuickRedirect, false, 24029, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(name), this, changeQuickRedirect, false, 24029, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        if (myself) {
            selfName?.text = name
        } else {
            otherName?.text = name
        }
    }

    /**
     * Only the side chosen by myself gets the new image; the other keeps whatever it showed
     * before.
     */
    fun setPhotoUrl(photoUrl: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(photoUrl), this, changeQuickRedirect, false, 24030, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(photoUrl), this, changeQuickRedirect, false, 24030, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        if (myself) {
            selfPhoto?.setImageURI(photoUrl)
        } else {
            otherPhoto?.setImageURI(photoUrl)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Attaches the layout as children of this view before the lookups; a missing id leaves its
        // field null, and the setters' safe calls then do nothing.
        inflate(context, R.layout.layout_user_photo_view, this)
        selfPhoto = findViewById(R.id.self_photo)
        selfName = findViewById(R.id.self_name)
        selfGroup = findViewById(R.id.self_group)
        otherPhoto = findViewById(R.id.other_photo)
        otherName = findViewById(R.id.other_name)
        otherGroup = findViewById(R.id.other_group)
    }
}
