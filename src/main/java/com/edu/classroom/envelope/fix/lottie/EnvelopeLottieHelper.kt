/*
 * Prepares the envelope Lottie animation and its text layers. applyAnimation loads the raw
 * animation JSON, hides layers by zeroing their opacity depending on whether the send copy needs
 * one or two lines, then binds a font delegate and the text delegate and fills in the copy text.
 * setCountTexts separately fills the countdown layers through the same TextDelegate, so its values
 * only show once that delegate is attached to a view.
 */
package com.edu.classroom.envelope.fix.lottie

import android.content.Context
import android.graphics.Typeface
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.FontLoader
import com.edu.classroom.base.utils.IoUtils
import com.edu.classroom.envelope.api.EnvelopeSendData
import org.json.JSONObject

object EnvelopeLottieHelper {
    // text layers "81".."75" show count, count - 1, ... and never go below 0
    fun setCountTexts(count: Int, textDelegate: TextDelegate?) {
        // A null delegate leaves everything unchanged. For example, count 3 sets layer 81 to 3, 80
        // to 2, 79 to 1, and 78 through 75 to 0.
        if (textDelegate == null) return
        textDelegate.setText("81", "" + count)
        var con = count - 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("80", "" + con)
        con -= 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("79", "" + con)
        con -= 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("78", "" + con)
        con -= 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("77", "" + con)
        con -= 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("76", "" + con)
        con -= 1
        if (con < 0) {
            con = 0
        }
        textDelegate.setText("75", "" + con)
    }

    fun applyAnimation(context: Context?, envelopeData: EnvelopeSendData?, view: LottieAnimationView?, textDelegate: TextDelegate?) {
        // The animation is only loaded here when context, data and delegate are all present;
        // otherwise the view keeps whatever animation it already had.
        if (context != null && envelopeData != null && textDelegate != null) {
            val jsonStr = IoUtils.readRawResource(context, R.raw.envelope_lottie)
            val json = JSONObject(jsonStr)
            // Any missing asset or layer index throws a JSONException, which falls back to the
            // unmodified animation resource below.
            try {
                // hide the layers not used by the one-line or two-line copy
                if (envelopeData.sendCopy.length > 8) {
                    json.getJSONArray("assets")
                            .getJSONObject(24).getJSONArray("layers").getJSONObject(15)
                            .getJSONObject("ks").getJSONObject("o").put("k",0)
                    json.getJSONArray("assets").getJSONObject(31)
                            .getJSONArray("layers").getJSONObject(1).getJSONObject("ks")
                            .getJSONObject("o").put("k",0)
                } else {
                    json.getJSONArray("assets").getJSONObject(24).getJSONArray("layers").getJSONObject(13).getJSONObject("ks").getJSONObject("o").put("k",0)
                    json.getJSONArray("assets").getJSONObject(24).getJSONArray("layers").getJSONObject(14).getJSONObject("ks").getJSONObject("o").put("k",0)
                    json.getJSONArray("assets").getJSONObject(31).getJSONArray("layers").getJSONObject(2).getJSONObject("ks").getJSONObject("o").put("k",0)
                    json.getJSONArray("assets").getJSONObject(31).getJSONArray("layers").getJSONObject(3).getJSONObject("ks").getJSONObject("o").put("k",0)
                }
                Logger.d("sparrow", "Set Modify Animation")
                view?.setAnimationFromJson(json.toString(),null)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d("sparrow", "Set Original Animation")
                view?.setAnimation(R.raw.envelope_lottie)
            }
        }
        // Every font family the animation asks for resolves to din_font, whatever name is passed.
        view?.setFontAssetDelegate(EnvelopeFontDelegate(context))
        if (textDelegate != null) {
            view?.setTextDelegate(textDelegate)
            if (envelopeData != null) {
                // An 11-character copy puts its first 8 characters on the first two-line layer and
                // the remaining 3 on the second; 8 or fewer go on the single-line layer.
                if (envelopeData.sendCopy.length > 8) {
                    textDelegate.setText("2行红包1", envelopeData.sendCopy.substring(0, 8))
                    textDelegate.setText("2行红包2", envelopeData.sendCopy.substring(8))
                } else {
                    textDelegate.setText("1行红包", envelopeData.sendCopy)
                }
            }
        }

    }

    /**
     * Holds the possibly null context and hands it to FontLoader on each fetch.
     */
    private class EnvelopeFontDelegate(private val context: Context?) : FontAssetDelegate() {
        override fun fetchFont(fontFamily: String?): Typeface? {
            return FontLoader.loadFont(context, R.font.din_font)
        }
    }
}
