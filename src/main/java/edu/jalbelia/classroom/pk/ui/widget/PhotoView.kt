/*
 * Shows one of two prebuilt avatar-and-name layouts, one for the local user and one for the
 * opponent, both inflated from a single layout file, with only the matching group visible. The
 * isMyself flag comes from the is_myself XML attribute or is set at runtime. It decides which
 * group is shown and which views setName and setPhotoUrl write to, so it must be set before those
 * calls.
 */
package edu.jalbelia.classroom.pk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import edu.jalbelia.classroom.base.ui.extension.loadSmallImage

// PK 界面的头像 View，根据是否是本人显示不同的头像和名字样式
class PhotoView : ConstraintLayout {

  // 是否是本人
  private var isMyself = false
  private var userName = ""

  private var myPhotoView: SimpleDraweeView? = null
  private var myNameView: TextView? = null
  private var myGroup: Group? = null

  private var otherPhotoView: SimpleDraweeView? = null
  private var otherNameView: TextView? = null
  private var otherGroup: Group? = null

  /**
   * Only changes which views later setName and setPhotoUrl calls target; unlike setIsMyself, it
   * leaves group visibility untouched.
   */
  fun setMyself(myself: Boolean) {
    isMyself = myself
  }

  constructor(context: Context): this(context,null)

  constructor(context: Context, attr: AttributeSet?):this(context, attr, 0)

  constructor(context: Context, attr: AttributeSet?, def: Int): super(context,attr,def) {
    // Inflates with this view as parent, so the children attach here and are looked up from it.
    val view = LayoutInflater.from(context).inflate(R.layout.classroom_praise_photo_layout,this)
    myPhotoView = view.findViewById(R.id.myPhotoView)
    myNameView = view.findViewById(R.id.myNameView)
    myGroup = view.findViewById(R.id.myGroup)

    otherPhotoView = view.findViewById(R.id.otherPhotoView)
    otherNameView = view.findViewById(R.id.otherNameView)
    otherGroup = view.findViewById(R.id.otherGroup)

    // Attribute values replace the field defaults; without attributes the view starts as the
    // opponent with an empty name.
    val typedArray = context.obtainStyledAttributes(attr, R.styleable.PhotoView)
    typedArray?.let {
      isMyself = typedArray.getBoolean(R.styleable.PhotoView_is_myself, false)
      userName = typedArray.getString(R.styleable.PhotoView_user_name) ?: ""
      typedArray.recycle()
    }
    setIsMyself(isMyself)
    setName(userName)
  }

  /**
   * Text and images already set on the other group stay there when the flag changes.
   */
  fun setIsMyself(myself: Boolean) {
    isMyself = myself
    // 如果是自己，则显示自己的头像样式，否则显示对方的头像样式
    if(isMyself) {
      myGroup?.visibility = View.VISIBLE
      otherGroup?.visibility = View.GONE
    } else {
      otherGroup?.visibility = View.VISIBLE
      myGroup?.visibility = View.GONE
    }
  }

  fun setName(name: String) {
    if(isMyself) {
      myNameView?.text = name
    } else {
      otherNameView?.text = name
    }
  }

  fun setPhotoUrl(photoUrl: String) {
    if(isMyself) {
      myPhotoView?.loadSmallImage(photoUrl, 40)
    } else {
      otherPhotoView?.loadSmallImage(photoUrl, 36)
    }
  }
}
