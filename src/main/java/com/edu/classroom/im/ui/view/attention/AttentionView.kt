/*
 * Builds a floating notice that, once triggered, fades and slides in a text, a user avatar and a
 * Lottie icon, plays a matching sound, then fades out and removes itself from layout. The Builder
 * copies its settings into the view's private fields after construction, so those values must be
 * in place before onDismiss runs, because only showContent reads them. onDismiss starts the show
 * animation and arms a five-second RxJava timer whose main-thread callback runs hide. One
 * selectedIndex picks the entries in the icon, asset-folder and audio tables, so every index must
 * be valid for all three.
 */
package com.edu.classroom.im.ui.view.attention

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.utils.animatorGroup
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Shows a text, an avatar, a lottie icon and a sound effect, then hides itself after a few seconds.
 */
class AttentionView(context: Context) : FrameLayout(context), AttentionDismissListener {

    /**
     * Inflated without attaching so that init can add it as the single child; the first access, in
     * init, triggers the inflation.
     */
    private val mainView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.action_attention_view, this, false)
    }
    /**
     * Child lookups go through mainView, so each one forces the inflation if it has not happened
     * yet.
     */
    private val contentContainer: View by lazy {
        mainView.findViewById(R.id.content_container)
    }
    private val lottieView: LottieAnimationView by lazy {
        mainView.findViewById(R.id.action_attention_lottie)
    }
    private val contentTv: TextView by lazy {
        mainView.findViewById(R.id.action_attention_content_tv)
    }
    private val avatarSdv: SimpleDraweeView by lazy {
        mainView.findViewById(R.id.action_attention_avatar)
    }
    /**
     * Must be 0, 1 or 2; any other value makes showContent throw when it indexes ICON_RES_IDS.
     */
    private var selectedIndex = 0
    private var listener: AttentionViewListener? = null
    private var autoHideDisposable: Disposable? = null

    private var contentText: String = ""
    private var avatarUrl: String = ""

    var needBackground = false

    init {
        clipChildren = false
        addView(mainView)
    }

    /**
     * Runs showContent and then starts the timer, so hide begins about five seconds after the show
     * animation starts. For example, at t=0 the view fades in, at t=0.3 s the sound plays, and at
     * t=5 s the 120 ms fade-out begins.
     */
    override fun onDismiss() {
        // show the content, then hide it again after five seconds
        showContent()
        // The timer is emitted on an io thread, but observeOn moves the callback to the main
        // thread, which hide needs because it changes view properties.
        autoHideDisposable = Single.timer(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAutoHideTimeout, ErrorLogger)
    }

    /**
     * show content
     */
    private fun showContent() {
        // show content tv
        contentTv.text = contentText
        // show content lottie
        lottieView.setImageAssetsFolder(ICON_ASSET_FOLDERS[ICON_RES_IDS[selectedIndex]])
        // The index is mapped to a raw resource, and that resource ID is the key for the
        // image-assets folder. With index 2, the animation is R.raw.handclap, the folder is
        // "handclap" and the sound is R.raw.handclap_audio.
        lottieView.setAnimation(ICON_RES_IDS[selectedIndex])
        lottieView.playAnimation()
        // show user avatar
        avatarSdv.setImageURI(avatarUrl)
        // show content with animation
        animatorGroup {
            // Sets alpha to zero before setting VISIBLE so the view never shows fully opaque
            // before the fade starts.
            onStart = {
                alpha = 0F
                visibility = VISIBLE
                listener?.onStart()
            }
            // Both animators target this whole view, so the slide and the fade apply together to
            // all of its content.
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@AttentionView)
                    // The slide ends at an offset of zero, which is the view's resting position.
                    animateTranslationY(
                        n.b(context, 10F),
                        0F
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Cubic-bezier control points (0,0) and (0.58,1) give an ease-out curve;
                        // on older API levels this animator keeps the group's default
                        // interpolator.
                        interpolator = PathInterpolatorCompat.create(0F, 0F, 0.58F, 1F)
                    }
                }
                addAnimator {
                    targets = listOf(this@AttentionView)
                    duration = 100
                    animateAlpha(0f, 1f)
                }
            }
            // Sets the final alpha and visibility explicitly so the view ends fully shown even if
            // the animator's last frame is skipped.
            onEnd = {
                alpha = 1F
                contentContainer.translationY = 0F
                visibility = VISIBLE
                listener?.onHide()
            }
        }.start()
        // The sound is delayed 300 ms on this view's handler, so it begins partway through the
        // entrance animation.
        postDelayed( {
            SoundEffectPlayer.getInstance().playSound(AUDIO_RES_IDS[selectedIndex])
        }, 300)
    }

    /**
     * hide content with animation
     */
    private fun hide() {
        animatorGroup {
            onStart = {
                listener?.onShow()
            }
            addAnimator {
                targets = listOf(this@AttentionView)
                animateAlpha(1f, 0f)
                duration = 120
            }
            // Setting GONE removes the view from layout after the fade, and the listener's onEnd
            // is called only after that.
            onEnd = {
                visibility = GONE
                listener?.onEnd()
            }
        }.start()
    }

    private fun onAutoHideTimeout(ignored: Long) {
        hide()
    }

    class Builder(
        private var context: Context,
        private var content: String = "",
        private var avatarUrl: String = "",
        private var selectedIndex: Int = 0,
        private var needBackground: Boolean = false,
        private var listener: AttentionViewListener? = null
    ) {

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setAvatarUrl(avatarUrl: String): Builder {
            this.avatarUrl = avatarUrl
            return this
        }

        fun setSelectedIndex(selectedIndex: Int): Builder {
            this.selectedIndex = selectedIndex
            return this
        }

        fun setNeedBackground(needBackground: Boolean): Builder {
            this.needBackground = needBackground
            return this
        }

        fun setListener(displayListener: AttentionViewListener): Builder {
            this.listener = displayListener
            return this
        }

        /**
         * Creates a new view on each call, so one Builder can produce several views with the same
         * settings.
         */
        fun build(): AttentionView {
            return AttentionView(context).also {
                it.contentText = this.content
                it.avatarUrl = this.avatarUrl
                it.selectedIndex = this.selectedIndex
                it.needBackground = this.needBackground
                it.listener = this.listener
            }
        }
    }

    /**
     * Serves as the timer's error callback, so a failed timer only prints a stack trace and hide
     * is not called.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    companion object {
        private const val AUTO_HIDE_DELAY_MS = 5000L

        private val ICON_RES_IDS: Array<Int> = arrayOf(
            R.raw.comfort,
            R.raw.fist,
            R.raw.handclap
        )

        /**
         * Keyed by raw resource ID rather than by index, so a new icon needs entries in both
         * ICON_RES_IDS and this map.
         */
        private val ICON_ASSET_FOLDERS: HashMap<Int, String> = hashMapOf(
            ICON_RES_IDS[0] to "comfort",
            ICON_RES_IDS[1] to "fist",
            ICON_RES_IDS[2] to "handclap"
        )
        /**
         * Must follow the order of ICON_RES_IDS, because both arrays are read with the same
         * selectedIndex.
         */
        private val AUDIO_RES_IDS: Array<Int> = arrayOf(
            R.raw.comfort_audio,
            R.raw.fist_audio,
            R.raw.handclap_audio
        )
    }
}
