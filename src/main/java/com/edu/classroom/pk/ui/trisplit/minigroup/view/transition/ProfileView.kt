/*
 * Shows one group member's name and avatar and draws a shadow disc and a border ring around the
 * avatar in onDraw. Both Paints are built lazily and are changed in place by bindMember for
 * selected members or when applyShadow is set, and then invalidate redraws them. Members marked
 * fastest can also show a Lottie badge.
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
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.GroupMember
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class ProfileView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The same Paint object is reused for every draw, so colour and shadow changes made in
     * bindMember stay for all later draws of this view.
     */
    private val borderPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            strokeWidth = n.b(this@ProfileView.context, 1.5f)
            style = Paint.Style.STROKE
            setShadowLayer(3f, 0f, 0f, Color.parseColor("#66FFFFFF"))
        }
    }

    private val shadowPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            setShadowLayer(20f, 0f, 10f, Color.parseColor("#B3D84353"))
        }
    }

    init {
        inflate(context, R.layout.trisplit_minigroup_pk_profile, this)
        // A RelativeLayout does not call onDraw by default, so without this the shadow and border
        // circles would never be drawn.
        setWillNotDraw(false)
    }

    /**
     * onDraw runs before the children are drawn, so both circles sit behind the avatar image.
     */
    override fun onDraw(canvas: Canvas?) {
        findViewById<SimpleDraweeView>(R.id.avatar)?.run {
            // Radius and centre come from the avatar's bounds. For example, left 10 and right 70
            // give a radius of 30 and cx 40, and the ring radius is 30 plus the gap.
            val radius = (right - left) / 2
            // 2: 描边距离头像的间隔
            val borderRadius = (right - left) / 2 + n.b(this@ProfileView.context, 2f)
            val cx = (right - left) / 2 + left
            val cy = (bottom - top) / 2 + top
            canvas?.drawCircle(
                cx + 0f, cy + 0f, radius.toFloat(),
                getShadowPaint()
            )
            canvas?.drawCircle(
                cx + 0f, cy + 0f, borderRadius.toFloat(),
                getBorderPaint()
            )
        }
    }

    /**
     * Binding a member who is not selected, or with applyShadow false, leaves the Paint state from
     * earlier binds in place.
     */
    fun bindMember(member: GroupMember, animate: Boolean = true, applyShadow: Boolean = false) {
        findViewById<TextView?>(R.id.member_name)?.text = member.userName
        findViewById<SimpleDraweeView?>(R.id.avatar)?.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(member.avatarUrl))
            .build()
        if (member.isSelected) {
            findViewById<TextView?>(R.id.member_name)?.setTextColor(Color.parseColor("#FFED01"))
            getBorderPaint().apply {
                color = Color.parseColor("#FFED01")
                setShadowLayer(20f, 0f, 0f, Color.parseColor("#FFED01"))
            }
            // Requests a redraw so onDraw picks up the changed border Paint.
            invalidate()
        }
        if (applyShadow) {
            getShadowPaint().setShadowLayer(20f, 0f, 10f, Color.parseColor("#B32267D7"))
            invalidate()
        }
        // The badge is shown and played only when the member is fastest and animate is true.
        if (member.isFastest && animate) {
            findViewById<LottieAnimationView?>(R.id.fastest_lottie)?.apply {
                visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    fun cancelFastestAnimation() {
        // Stops the badge animation but leaves the badge visible.
        findViewById<LottieAnimationView?>(R.id.fastest_lottie)?.cancelAnimation()
    }

    private fun getBorderPaint(): Paint {
        return borderPaintLazy.value
    }

    private fun getShadowPaint(): Paint {
        return shadowPaintLazy.value
    }
}
