/*
 * Hosts a game's drawing surface and switches among it, a not-supported image, an error panel with
 * a retry button, and a countdown label. Each of these views is created once, the first time it is
 * needed, and afterwards only toggled between VISIBLE and GONE. Callers go through
 * runWithTextureView, which checks plugin support. If supported, it builds a fresh TextureView
 * inside a FrameLayout container and hands it to the block; if not, it logs a downgrade event and
 * shows the fallback image. showError hides the game and the fallback and sends retry clicks to
 * listener with the given reason.
 */
package com.edu.classroom.classgame.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.game.GamePluginProvider
import com.edu.classroom.base.log.EventLogger
import org.json.JSONException
import org.json.JSONObject

class GameView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var textureView: TextureView? = null
    private var notSupportView: ImageView? = null
    private var errorView: GameErrorView? = null
    private var container: FrameLayout? = null
    private var blackMask: View? = null
    private var countDownView: TextView? = null

    /**
     * Receives retry clicks from the error panel; while it is null, those clicks do nothing.
     */
    var listener: RetryListener? = null

    fun showError(reason: Int) {
        if (errorView == null) {
            // Created once; later calls reuse the same view, and the retry click reports the
            // reason from the latest call.
            errorView = GameErrorView(context, null).apply {
                // The panel is appended after the existing children, so it draws over the
                // container and the fallback image.
                this@GameView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                this.mRetryButton?.setOnClickListener {
                    listener?.onRetry(reason)
                }
            }
        }
        
        errorView!!.visibility = VISIBLE
        errorView!!.mRetryButton?.setOnClickListener {
            listener?.onRetry(reason)
        }

        // hide not support view
        notSupportView?.visibility = GONE

        // hide game views
        container?.visibility = GONE
    }

    /**
     * With attachToRoot true, inflate returns this GameView, so findViewById searches the whole
     * tree for gameCountDownView. Later calls reuse the same TextView and return it so the caller
     * can set its text.
     */
    fun showCountDown(): TextView {
        countDownView =
                countDownView ?: LayoutInflater.from(context)
                        .inflate(R.layout.game_countdown_view, this, true)
                        .findViewById<TextView>(R.id.gameCountDownView)
        countDownView!!.visibility = VISIBLE
        return countDownView!!
    }
    
    fun hideCountDown() {
        countDownView?.visibility = GONE
    }

    /**
     * Only hides the container and builds the image once; it never sets the image visible, so
     * runWithTextureView does that right after calling it.
     */
    private fun showNotSupport() {
        container?.visibility = GONE

        if (notSupportView == null) {
            notSupportView = ImageView(context).apply {
                // ImageView has no addView, so this call goes to the enclosing GameView.
                addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                setImageResource(R.drawable.classgame_not_support_bg)
            }
        }

    }

    /**
     * Each call throws away the previous TextureView and adds a new one, so every block run gets a
     * fresh surface; the container and mask are built only once.
     */
    private fun prepareTextureView() {
        // hide not support view
        notSupportView?.visibility = GONE

        // prepare render
        if (container == null) {
            container = FrameLayout(context).apply {
                this@GameView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

                blackMask = View(context).apply {
                    setBackgroundColor(Color.BLACK)
                    // View has no addView, so the mask goes into the container, filling it through
                    // FrameLayout's default match-parent params.
                    addView(this)
                }
            }
        }

        container!!.visibility = VISIBLE
        // Every new surface starts unmasked; only setBlackMaskVisible shows the mask.
        blackMask?.visibility = GONE

        // Removing the old surface first keeps a single child with the id gameView in the
        // container.
        with(container!!) { removeView(textureView) }
        textureView = TextureView(context).apply {
            this.id = R.id.gameView
            this.visibility = VISIBLE

            container!!.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        // Keep the mask above the new surface.
        blackMask?.bringToFront()
    }

    fun isSupported(context: Context): Boolean {
        return GamePluginProvider.isSupport(context)
    }

    /**
     * JSONObject.put can throw JSONException while the downgrade payload is built.
     */
    @Throws(JSONException::class)
    fun runWithTextureView(block: (TextureView) -> Unit) {
        // Hides any error panel left over from an earlier attempt.
        errorView?.visibility = GONE

        if (isSupported(context)) {
            prepareTextureView()
            container!!.visibility = VISIBLE
            // The block runs synchronously, and the assertion holds because prepareTextureView has
            // just assigned textureView.
            block(textureView!!)
        } else {

            // Logged on every call that finds no support, with the payload {"game_downgrade": 1}.
            EventLogger.logEvent("class_game", "game_downgrade",
                    JSONObject().put("game_downgrade", 1), null, null, null)

            showNotSupport()
            notSupportView?.visibility = VISIBLE
        }
    }

    /**
     * Hides the views without removing them, so a later runWithTextureView or showError can reuse
     * them; the countdown is left as it is.
     */
    fun clearGameViews(block: (TextureView) -> Unit) {
        // hide not support view
        notSupportView?.visibility = GONE

        // hide game views
        container?.visibility = GONE

        // hide the error view
        errorView?.visibility = GONE
    }

    /**
     * Ignored unless both the container and the surface are VISIBLE; for example, after
     * clearGameViews, a call to setBlackMaskVisible(true) changes nothing.
     */
    fun setBlackMaskVisible(isVisible: Boolean) {
        if (container != null && container!!.visibility == VISIBLE && textureView != null && textureView!!.visibility == VISIBLE) {
            blackMask?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns null before any surface has been created, and whatever TextureView.getBitmap gives
     * when the surface is not ready.
     */
    fun getGameBitmap(): Bitmap? {
        return textureView?.bitmap
    }

    companion object {
        /**
         * reason is the value from the most recent showError call.
         */
        interface RetryListener {
            fun onRetry(reason: Int)
        }
    }

}
