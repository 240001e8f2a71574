/*
 * Shows a claimable envelope as a Lottie animation loaded from a bundled JSON resource, claims it
 * over the network when tapped, and reports shown, opened, failed and closed events to a host
 * listener. onActivityCreated calls showEnvelopLottie, which edits the JSON for a one-line or
 * two-line caption, installs text and font delegates and click handlers, then starts the
 * animation. The tap handler sends one receive request at a time, guarded by isInRequest, and on
 * success fills in the amount texts and reveals the close button. isViewValid is true only between
 * onViewCreated and onDestroyView, and every asynchronous callback returns early when it is false.
 * Create instances with newInstance and set the listener before the activity is created, or
 * onShown is missed.
 */
package com.edu.classroom.teach

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.TextDelegate
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.network.ApiCallback
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.base.utils.SoundUtils
import com.edu.classroom.pk.ui.utils.RawResourceReader
import com.edu.classroom.teach.entity.EnvelopeReceiveResult
import com.edu.classroom.teach.provider.EnvelopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.teach_envelope_fragment.*
import org.json.JSONObject

class EnvelopeFragment : Fragment() {

  /**
   * Read lazily from the arguments written by newInstance; the first access throws
   * IllegalArgumentException if the key is missing or holds a non-String.
   */
  private val roomId: String by lazy {
    arguments?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null")
  }

  private val envelopeId: String by lazy {
    arguments?.get("envelope_id") as? String
        ?: throw IllegalArgumentException("envelope_id is null")
  }

  /**
   * 红包文案
   */
  private val sendCopy: String by lazy {
    arguments?.get("send_copy") as? String ?: throw IllegalArgumentException("send_copy is null")
  }

  private val currencyType: Int by lazy {
    arguments?.get("currency_type") as? Int
        ?: throw IllegalArgumentException("currency_type is null")
  }

  /**
   * Caption length threshold. A caption longer than this is split, so a 10-character caption puts
   * characters 0–7 on the first line and 8–9 on the second.
   */
  private val LINE_LENGTH = 8

  private var envelopeListener: EnvelopeListener? = null

  /**
   * Checked by the network, animation and timer callbacks so that results arriving after
   * onDestroyView are dropped.
   */
  private var isViewValid = false

  /**
   * Stays 0 until a claim succeeds, and it is the amount onClosed reports.
   */
  private var receiveAmount = 0

  /**
   * 用户点击拆开的时间
   */
  private var clickTime: Long = 0

  /**
   * 红包展现的时间
   */
  private var showTime: Long = 0

  // 红包请求是否中
  private var isInRequest = false

  /**
   * Pending delayed notice-sound subscription. It is disposed before it is replaced, when a claim
   * succeeds, and in onDestroyView, so at most one is pending.
   */
  private var audioDisposable: Disposable? = null

  /**
   * Once true, taps outside the envelope are no longer reported.
   */
  private var isClickedEnvelope: Boolean = false

  // interfaces
  interface EnvelopeListener {

    /**
     * 红包已展示
     */
    fun onShown()

    /**
     * 拆开红包成功
     */
    fun onOpened(receiveAmount: Int, duration: Long)

    /**
     * 拆开红包失败
     */
    fun onOpenFailed()

    /**
     * 关闭红包页
     */
    fun onClosed(receiveAmount: Int, duration: Long)

  }

  // inners
  private inner class EnvelopeOpenClickListener(private val helper: TextDelegate) : View
  .OnClickListener {
    // The flag is set before the in-flight check, so even a repeated tap during a request stops
    // outside-tap reporting. Until a response or error clears it, isInRequest turns further taps
    // into no-ops.
    override fun onClick(view: View?) {
      isClickedEnvelope = true
      if (isInRequest) {
        return
      }
      // The close button measures its reported duration from this tap.
      clickTime = SystemClock.uptimeMillis()
      isInRequest = true
      EnvelopeProvider.EnvelopeApi.receiveEnvelope(roomId, envelopeId, object : ApiCallback<EnvelopeReceiveResult> {
        override fun onResponse(data: EnvelopeReceiveResult?) {
          if (!isViewValid) {
            return
          }
          isInRequest = false
          // A null body returns after the in-flight flag is cleared, so the user can tap again;
          // the close button stays hidden.
          val receiveResult = data?.result() ?: return
          // On failure the server message is shown as a toast and the click listener is kept, so
          // the user can retry.
          if (!receiveResult.isSuccess()) {
            ToastUtils.showToast(context, receiveResult.message())
            envelopeListener?.onOpenFailed()
            return
          }
          lottieView?.let { lottieView ->
            if (audioDisposable != null && !audioDisposable!!.isDisposed) {
              // Cancels any scheduled notice sound so it cannot play during the open sequence.
              audioDisposable!!.dispose()
            }
            lottieView.e()
            lottieView.c()
            receiveAmount = receiveResult.amount()
            // Duration is measured from showTime, set when the envelope appeared, not from the
            // tap.
            envelopeListener?.onOpened(receiveAmount, SystemClock.uptimeMillis() - showTime)
            // The text keys receive the amount counting down by one and floored at zero. For an
            // amount of 3, "81" gets 3, "80" gets 2, "79" gets 1, and "78" through "75" get 0.
            helper.setText("81", "" + receiveAmount)
            helper.setText("80", "" + Math.max(0, receiveAmount - 1))
            helper.setText("79", "" + Math.max(0, receiveAmount - 2))
            helper.setText("78", "" + Math.max(0, receiveAmount - 3))
            helper.setText("77", "" + Math.max(0, receiveAmount - 4))
            helper.setText("76", "" + Math.max(0, receiveAmount - 5))
            helper.setText("75", "" + Math.max(0, receiveAmount - 6))
            // The end callback sets a repeat count of -1, which the animator treats as infinite,
            // so the final stage keeps repeating until the view is destroyed.
            lottieView.a(object : AnimatorListenerAdapter() {
              override fun onAnimationEnd(animation: Animator?) {
                if (!isViewValid) {
                  return
                }
                lottieView.c()
                lottieView.a(639, 864)
                lottieView.setRepeatCount(-1)
                lottieView.a()
              }
            })
            lottieView.a(371, 864)
            lottieView.setRepeatCount(0)
            lottieView.a()
            SoundUtils.SoundPlayer.playSound(lottieView.context, "envelope_open_audio")
          }
          // This is reached only after a success, whether or not lottieView exists. Removing the
          // click listener prevents a second claim.
          closeBtn.visibility = View.VISIBLE
          clickAreaView.setOnClickListener(null)
        }

        override fun onError(e: Throwable?) {
          if (!isViewValid) {
            return
          }
          // Clearing the flag allows a retry, and the close button stays hidden.
          isInRequest = false
          e?.printStackTrace()
          envelopeListener?.onOpenFailed()
        }
      })
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(roomId: String, envelopeId: String, currencyType:Int, sendCopy:String): EnvelopeFragment {
      return EnvelopeFragment().apply {
        arguments = Bundle().apply {
          putString("room_id", roomId)
          putString("envelope_id", envelopeId)
          putInt("currency_type",currencyType)
          putString("send_copy",sendCopy)
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.teach_envelope_fragment, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Base time for the duration passed to onOpened.
    showTime = SystemClock.uptimeMillis()
    showEnvelopLottie()
    SoundUtils.SoundPlayer.playSound(context,"envelope_show_audio")
  }

  /**
   * Order matters: the JSON edits must happen before the composition is loaded, and the delegates
   * and listeners must be attached before playback starts.
   */
  private fun showEnvelopLottie() {
    closeBtn.visibility = View.GONE
    closeBtn.setOnClickListener(object:
        View.OnClickListener {
      override fun onClick(v: View?) {
        // The button is hidden until a claim succeeds, so clickTime is already set whenever this
        // runs.
        envelopeListener?.onClosed(receiveAmount, SystemClock.uptimeMillis() - clickTime)
      }
    })
    outAreaView.setOnClickListener(object :
        View.OnClickListener {
      override fun onClick(v: View?) {
        // 如果已点击，不上报
        if (isClickedEnvelope) {
          return;
        }
        EventReporter.report("envelope_out_click")
      }
    })

    // 从res中获取lottie json 字符串
    var jsonObject: JSONObject? = null
    // With a null context, or if any lookup below throws, jsonObject stays null and the unedited
    // raw resource is loaded instead.
    context?.let {
      val jsonStr = RawResourceReader.readRawText(it, R.raw.envelope_lottie)

      try {
        val parsedObject = JSONObject(jsonStr) // 转化为JSONObject
        // 两行、一行红包显示
        if (sendCopy.length > LINE_LENGTH) {  //两行展示
            // 隐藏第25个资源的第16个图层
            parsedObject.run {
              val sixthAssetObj = getJSONArray("assets").getJSONObject(24)
              val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(15)
              val transformObj = layerObj.getJSONObject("ks")
              val opacitytObj = transformObj.getJSONObject("o")
              opacitytObj.put("k", 0)
            }
            // 隐藏第32个资源的第2个图层
            parsedObject.run{
              val sixthAssetObj = getJSONArray("assets").getJSONObject(31)
              val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(1)
              val transformObj = layerObj.getJSONObject("ks")
              val opacitytObj = transformObj.getJSONObject("o")
              opacitytObj.put("k", 0)
            }
        } else { //一行展示
          parsedObject.run{
            val sixthAssetObj = getJSONArray("assets").getJSONObject(24)
            val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(13)
            val transformObj = layerObj.getJSONObject("ks")
            val opacitytObj = transformObj.getJSONObject("o")
            opacitytObj.put("k", 0)
          }
          parsedObject.run{
            val sixthAssetObj = getJSONArray("assets").getJSONObject(24)
            val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(14)
            val transformObj = layerObj.getJSONObject("ks")
            val opacitytObj = transformObj.getJSONObject("o")
            opacitytObj.put("k", 0)
          }

          parsedObject.run{
            val sixthAssetObj = getJSONArray("assets").getJSONObject(31)
            val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(2)
            val transformObj = layerObj.getJSONObject("ks")
            val opacitytObj = transformObj.getJSONObject("o")
            opacitytObj.put("k", 0)
          }
          parsedObject.run {
            val sixthAssetObj = getJSONArray("assets").getJSONObject(31)
            val layerObj = sixthAssetObj.getJSONArray("layers").getJSONObject(3)
            val transformObj = layerObj.getJSONObject("ks")
            val opacitytObj = transformObj.getJSONObject("o")
            opacitytObj.put("k", 0)
          }
        }
        // Assigned only after every edit succeeds, so a partly edited object is never used.
        jsonObject = parsedObject
      } catch (e: Exception) {

      }


    }

    // The edited JSON is handed over as a string; when it is null, the run branch loads the
    // resource by id.
    jsonObject?.let{
      lottieView.a(it?.toString(), null)
    } ?: run {
      lottieView.setAnimation(R.raw.envelope_lottie)
    }

    // TextDelegate swaps text-layer strings by their placeholder text, so the keys set here and in
    // the click handler must match text in the animation.
    val helper = TextDelegate(lottieView)
    lottieView.setTextDelegate(helper)
    lottieView.setFontAssetDelegate(object : FontAssetDelegate() {
      override fun fetchFont(fontFamily: String?): Typeface {
        // Every requested font family resolves to the same bundled font.
        return ResourcesCompat.getFont(context!!, R.font.din_font)!!
      }
    })

    // 两行、一行红包显示
    if (sendCopy.length > LINE_LENGTH) {  //两行展示
      // The split is taken at a fixed character count, not at a word boundary.
      helper.setText("2行红包1", sendCopy.substring(0,LINE_LENGTH))
      helper.setText("2行红包2", sendCopy.substring(LINE_LENGTH))
    } else { //一行展示
      helper.setText("1行红包", sendCopy)
    }

    lottieView.visibility = View.VISIBLE
    // Play 0-85 first, then loop 86-370
    lottieView.c()
    lottieView.a(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator?) {
        if (!isViewValid) {
          return
        }
        lottieView?.let { view ->
          view.c()
          // The notice sound is scheduled at the start and on every repeat of the loop. Each call
          // cancels the previous timer, so only the latest is pending.
          view.a(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
              if (!isViewValid) {
                return
              }
              playNoticeSound()
            }

            override fun onAnimationRepeat(animation: Animator?) {
              if (!isViewValid) {
                return
              }
              playNoticeSound()
            }
          })
          view.a(86, 370)
          view.setRepeatCount(-1)
          view.a()
        }
      }

      // Cancellation only calls c() and skips the start of the loop.
      override fun onAnimationCancel(animation: Animator?) {
        lottieView?.c()
      }
    })
    // The same delegate is passed on so that a successful claim can write the amount texts.
    clickAreaView.setOnClickListener(EnvelopeOpenClickListener(helper))
    lottieView.a(0, 85)
    lottieView.a()
    // Called synchronously during onActivityCreated, so a listener attached later does not receive
    // it.
    envelopeListener?.onShown()
  }

  /**
   * 3440毫秒后播放提示音
   */
  private fun playNoticeSound() {
    // Cancels the earlier timer so that repeats cannot stack up several pending sounds.
    if (audioDisposable != null && !audioDisposable!!.isDisposed) {
      audioDisposable!!.dispose()
    }
    audioDisposable = Observable.b(3440L, TimeUnit.MILLISECONDS)
        .a(AndroidSchedulers.mainThread()).c({
          // The timer fires on the main thread, so it can run after the view is destroyed if it
          // was not disposed; this check covers that case.
          if (!isViewValid) {
            return@c
          }
          SoundUtils.SoundPlayer.playSound(context, "envelope_notice_audio")
        })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Set here rather than in onActivityCreated, so it is already true before the animation and
    // request callbacks can fire.
    isViewValid = true
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the flag first makes any callback that is already queued return early.
    isViewValid = false
    if (audioDisposable != null && !audioDisposable!!.isDisposed) {
      audioDisposable!!.dispose()
    }
    lottieView?.c()
    lottieView?.e()
  }

  /**
   * Returns this so the call can be chained onto newInstance.
   */
  fun setEnvelopeListener(_envelopeListener: EnvelopeListener): EnvelopeFragment {
    envelopeListener = _envelopeListener
    return this
  }
}
