/*
 * Shows one group member as an avatar with a name. A white, shadowed circle is drawn behind the
 * avatar. The circle is 2 units larger in radius than the avatar, so it shows as a ring around it.
 * bindMember loads the avatar from its URL and highlights the name of a selected member.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.GroupMember
import com.facebook.drawee.view.SimpleDraweeView

class PVEProfileView : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.trisplit_minigroup_pve_profile, this)

        // A ViewGroup skips onDraw unless this flag is cleared, so without it the ring would never
        // be drawn.
        setWillNotDraw(false)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A layout draws itself before its children, so the circle sits under the avatar. For example,
     * an avatar with left 20 and right 120 gives a centre x of 70 and a radius of 50 plus the
     * margin.
     */
    override fun onDraw(canvas: Canvas?) {
        // Draws a circular border slightly larger than the avatar
        findViewCached<SimpleDraweeView>(R.id.avatar)?.let {
            val radius = it.run { (right - left) / 2 } + n.b(context, 2f)
            val originX = it.run { (right - left) / 2 + left }.toFloat()
            val originY = it.run { (bottom - top) / 2 + top }.toFloat()

            canvas?.drawCircle(originX, originY, radius, borderPaint)
        }
    }

    fun bindMember(member: GroupMember) {
        findViewCached<TextView>(R.id.member_name)?.text = member.userName
        findViewCached<SimpleDraweeView>(R.id.avatar)?.apply {
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(Uri.parse(member.avatarUrl)).build()
        }

        // Only selected members change colour. An unselected member keeps the colour it already
        // has.
        if (member.isSelected) {
            findViewCached<TextView>(R.id.member_name)?.setTextColor(Color.parseColor("#FFB800"))
        }
    }

    /**
     * The paint is created on first draw. Its shadow is 26 units in radius and offset 8 units
     * downward.
     */
    private val borderPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            setShadowLayer(26f, 0f, 8f, Color.parseColor("#26000000"))
        }
    }

    // Child views looked up by id are cached here
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks up a child by id once and then serves it from the map. A missing view is stored as
     * null and searched for again on the next call.
     */
    fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null) viewCache = HashMap()
        val targetView = viewCache!![resId] ?: findViewById<View>(resId)
        viewCache!![resId] = targetView
        @Suppress("UNCHECKED_CAST")
        return targetView as? T
    }
}
