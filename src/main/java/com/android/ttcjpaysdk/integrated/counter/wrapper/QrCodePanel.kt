/*
 * Shows a QR-code payment panel and can export it as a shareable poster image. bindQrCode stores
 * the response, fills the title, amount, product name and tip colour from it and from
 * CounterStateCache, then asks the inherited executor to load the QR bitmap. The spinner is shown
 * before loading and hidden again in onQrCodeReady. onQrCodeError wires the back and reload
 * buttons, and reload reuses the URLs that bindQrCode saved, so bindQrCode has to run first. When
 * the share switch is on, the save tip becomes a link that checks storage permission, draws a
 * fixed-size poster on the executor, saves it as a JPEG and toasts on the main thread.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.ttcjpaysdk.base.canvas.DimensionUtils
import com.android.ttcjpaysdk.base.canvas.drawMultilineText
import com.android.ttcjpaysdk.base.canvas.drawTextCentered
import com.android.ttcjpaysdk.base.canvas.drawViewBitmap
import com.android.ttcjpaysdk.base.canvas.withAntiAlias
import com.android.ttcjpaysdk.base.canvas.withColor
import com.android.ttcjpaysdk.base.canvas.withFakeBold
import com.android.ttcjpaysdk.base.canvas.withStyle
import com.android.ttcjpaysdk.base.canvas.withTextSize
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayFlexibleRoundCornerImageView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DebouncedClickableSpan
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.ss.android.caijing.stock.env.permission.PermissionManager
import com.edu.android.daliketang.R

class QrCodePanel(contentView: View, resId: Int) : QrCodeWrapper(contentView, resId) {
    private val rootLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_payment_qrcode_root_view)

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)

    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)

    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)

    private val unit: TextView = contentView.findViewById(R.id.cj_pay_unit)

    private val productName: TextView = contentView.findViewById(R.id.cj_pay_product_name)

    private val qrCodeView: ImageView = contentView.findViewById(R.id.cj_pay_qrcode_view)

    private val qrCodeLoadingView: ProgressBar = contentView.findViewById(R.id.cj_pay_qrcode_loading_view)

    private val errorTipView: TextView = contentView.findViewById(R.id.cj_pay_qrcode_error_tip)

    private val reloadButton: Button = contentView.findViewById(R.id.cj_pay_qrcode_reload_btn)

    private val tipLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_qrcode_tip_layout)

    private val tipImage: CJPayFlexibleRoundCornerImageView = contentView.findViewById(R.id.cj_pay_qrcode_tip)

    private val saveTipView: TextView = contentView.findViewById(R.id.cj_pay_qrcode_save_tip)

    /**
     * Set from share_image_switch in bindQrCode; it only decides whether setSaveTipText builds the
     * clickable save tip, and it is false when any link of the response chain is null.
     */
    private var shareImageEnabled = true
    /**
     * Both URLs are kept from bindQrCode so the reload button in onQrCodeError can request the
     * same image again; each is an empty string when the response lacks it.
     */
    private var qrCodeUrl = ""
    private var logoUrl = ""

    /**
     * Link style for the save tip: a fixed blue with no underline; each subclass supplies
     * onSafeClick, which DebouncedClickableSpan calls on click.
     */
    abstract class BlueLinkSpan : DebouncedClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#4BA1F8")
            ds.isUnderlineText = false
        }
    }

    /**
     * Installs listeners rather than changing visibility: back finishes through
     * Activity.onBackPressed only when the context is an Activity, and reload retries the load.
     */
    override fun onQrCodeError() {
        backView.setOnClickListener {
            val activity = context as? Activity
            activity?.onBackPressed()
        }
        // Reload hides the error tip and reload button through showLoading(false), shows the
        // spinner, then loads the saved URLs; on success the callback sets the bitmap and reveals
        // the save tip.
        reloadButton.setOnClickListener {
            showLoading(false)
            setLoadingVisible(View.VISIBLE)
            this@QrCodePanel.executor.loadQrCode(qrCodeUrl, logoUrl) {
                qrCodeView.setImageBitmap(it)
                saveTipView.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * qrCodeInfo is assigned before the update calls because updateThemeColor and
     * generateShareImage read it; the title, amount and product name come from CounterStateCache
     * instead.
     */
    override fun bindQrCode(qrCodeInfo: CounterResponse2?) {
        setLoadingVisible(View.VISIBLE)
        this.qrCodeInfo = qrCodeInfo
        updateTitle()
        updateAmount()
        updateProductName()
        updateThemeColor()
        shareImageEnabled = (qrCodeInfo?.data?.pay_params?.qrcode_data?.share_image_switch ?: false)
        if (shareImageEnabled) {
            setSaveTipText(qrCodeInfo?.data?.pay_params?.qrcode_data?.share_desc ?: "")
        }
        // A response without qrcode_data still reaches loadQrCode, with "" for both the image URL
        // and the logo.
        qrCodeUrl = qrCodeInfo?.data?.pay_params?.qrcode_data?.image_url ?: ""
        logoUrl = qrCodeInfo?.data?.pay_params?.qrcode_data?.logo ?: ""
        this@QrCodePanel.executor.loadQrCode(qrCodeUrl, logoUrl) {
            qrCodeView.setImageBitmap(it)
            saveTipView.setVisibility(View.VISIBLE)
        }
    }

    // Only shows the QR code loading view; it is hidden again in onQrCodeReady()
    private fun setLoadingVisible(visibility: Int) {
        if (visibility == View.VISIBLE) {
            qrCodeLoadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Called when the QR image has loaded; it is the only place in this class that hides the
     * spinner.
     */
    override fun onQrCodeReady() {
        qrCodeLoadingView.visibility = View.GONE
    }


    /**
     * Resets the title margins to zero and centres it at 17 dp. It falls back to the
     * cj_pay_payment string when the cached title is null or empty, since TextUtils.isEmpty treats
     * both the same.
     */
    fun updateTitle() {
        val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        val title = CounterStateCache.getTitle()
        if (!TextUtils.isEmpty(title)) {
            middleTitle.text = title
        } else {
            middleTitle.text = context.resources.getString(R.string.cj_pay_payment)
        }
    }

    fun updateAmount() {
        // Returns early when no counter info is cached, leaving the colour, typeface, text and
        // visibility of the amount views unchanged.
        val counterInfo = CounterStateCache.counterInfo ?: return

        // 设置字体颜色
        try {
            // Color.parseColor throws IllegalArgumentException on a malformed value such as "#12";
            // the catch gives both views the same #222222 default used when no colour is
            // configured.
            val theme = counterInfo.data.cashdesk_show_conf.theme
            if (!theme.amount_color.isNullOrEmpty()) {
                totalValue.setTextColor(Color.parseColor(theme.amount_color))
                unit.setTextColor(Color.parseColor(theme.amount_color))
            } else {
                totalValue.setTextColor(Color.parseColor("#222222"))
                unit.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#222222"))
            unit.setTextColor(Color.parseColor("#222222"))
        }
        // The SDK typeface is applied to the currency unit only; the amount keeps its layout font.
        val typeface = CJPayFontUtils.getTypeface(context)
        typeface?.let {
            unit.typeface = it
        }

        //设置金额
        val tradeInfo = counterInfo.data.trade_info
        // A null trade_info, or an amount of 0 or below, hides both the amount and its unit, so no
        // "0" is ever shown.
        if (tradeInfo != null && tradeInfo.amount > 0) {
            totalValue.text = DensityUtils.formatAmount(tradeInfo.amount)
            totalValue.visibility = View.VISIBLE
            unit.visibility = View.VISIBLE
        } else {
            totalValue.visibility = View.GONE
            unit.visibility = View.GONE
        }
    }

    fun updateProductName() {
        // Falls back to an empty string when any step of the chain is null, which clears stale
        // text.
        val tradeName = CounterStateCache.counterInfo?.data?.trade_info?.trade_name ?: ""
        productName.text = tradeName
    }

    /**
     * true shows the error tip and reload button and false hides both; the reload listener passes
     * false before retrying.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            errorTipView.setVisibility(View.VISIBLE)
            reloadButton.setVisibility(View.VISIBLE)
        } else {
            errorTipView.setVisibility(View.GONE)
            reloadButton.setVisibility(View.GONE)
        }
    }

    private fun updateThemeColor() {
        // The per-QR theme_color wins; otherwise the host theme's mainColor is used, then #4BA1F8.
        // The result fills tipImage as a solid ColorDrawable.
        val color = qrCodeInfo?.data?.pay_params?.qrcode_data?.theme_color
        if (!color.isNullOrEmpty()){
            tipImage.setImageDrawable(ColorDrawable(Color.parseColor(color)))
        } else {
            val thiemConfig = CJPayThemeManager.getInstance().getThemeConfig()
            val colorStr = thiemConfig?.colors?.mainColor ?: "#4BA1F8"
            tipImage.setImageDrawable(ColorDrawable(Color.parseColor(colorStr)))
        }
    }

    /**
     * Only the localized save-link prefix is clickable; shareDesc is appended as plain text. For
     * example, a 4-character prefix gets the span over indices 0 to 4, and the characters that
     * follow stay unstyled.
     */
    private fun setSaveTipText(shareDesc: String) {
        val linkText = context.resources.getString(R.string.cj_pay_qrcode_save_pic)
        val text = SpannableString(linkText + shareDesc)
        text.setSpan(object : BlueLinkSpan() {
            override fun onSafeClick(widget: View) {
                trackSaveClick()
                // Below API 23 storage permission is granted at install time, so the save runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionManager.hasPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        saveInBackground()
                    } else {
                        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        // The callback walks the returned arrays in parallel. Only the
                        // WRITE_EXTERNAL_STORAGE entry matters: granted starts the save, and any
                        // other result shows the storage-permission toast.
                        PermissionManager.getInstance()
                            .requestPermissions(
                                context,
                                1,
                                permissions,
                                arrayOf(""),
                                object : PermissionManager.PermissionCallback {
                                    override fun onRequestPermissionsResult(
                                        requestCode: Int,
                                        permissions: Array<out String>,
                                        grantResults: IntArray
                                    ) {
                                        val size = permissions.size
                                        for (i in 0 until size) {
                                            val grantResult: Int = grantResults.get(i)
                                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions.get(
                                                    i
                                                )
                                            ) {
                                                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                                    saveInBackground()
                                                } else {
                                                    DensityUtils.showToast(
                                                        context,
                                                        context.resources.getString(R.string.cj_pay_permission_storage_title)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                })
                    }
                } else {
                    saveInBackground()
                }
            }
        }, 0, linkText.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        saveTipView.text = text
        // LinkMovementMethod is needed for the span to receive taps, and the transparent highlight
        // colour stops the tapped link from being shaded.
        saveTipView.movementMethod = LinkMovementMethod.getInstance()
        saveTipView.highlightColor = context.resources.getColor(R.color.cj_pay_color_trans)
    }

    /**
     * Drawing, encoding and writing all run on the executor; onComplete fires on that same thread,
     * so the success toast is posted to the main looper.
     */
    private fun saveInBackground() {
        executor.execute {
            generateShareImage {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    DensityUtils.showToast(
                        context,
                        context.resources.getString(R.string.cj_pay_qrcode_save_success)
                    )
                }
            }
        }
    }

    private fun generateShareImage(onComplete: () -> Unit) {
        // The poster is 375 by 560 dp converted to pixels. At density 3 that is 1125 by 1680 px;
        // at ARGB_8888 this is 4 bytes each, about 7.56 MB.
        val bitmap = Bitmap.createBitmap(
            DimensionUtils.dpToPx(375f, context),
            DimensionUtils.dpToPx(560f, context),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // 使用二维码数据里的主题色，为空再使用接入方配置颜色
        var themeColor : Int
        val color = qrCodeInfo?.data?.pay_params?.qrcode_data?.theme_color
        if (!color.isNullOrEmpty()){
            themeColor = Color.parseColor(color)
        } else {
            val thiemConfig = CJPayThemeManager.instance.getThemeConfig()
            val colorStr = thiemConfig?.colors?.mainColor ?: "#4BA1F8"
            themeColor = Color.parseColor(colorStr)
        }

        val sharePayeeName = qrCodeInfo?.data?.pay_params?.qrcode_data?.share_image?.payee_name ?: ""
        val validityDesc = qrCodeInfo?.data?.pay_params?.qrcode_data?.share_image?.validity_desc ?: ""
        val usernameDesc = qrCodeInfo?.data?.pay_params?.qrcode_data?.share_image?.username_desc ?: ""
        // The amount is copied from the text currently shown, so the poster matches what
        // updateAmount last wrote rather than a fresh format of the trade amount.
        val amountString = totalValue.text.toString()
        val unitText = context.resources.getString(R.string.cj_pay_currency_unit)
        val tradeName = CounterStateCache.counterInfo?.data?.trade_info?.trade_name ?: ""
        drawShareImage(canvas, themeColor, sharePayeeName, validityDesc, usernameDesc, amountString, unitText, tradeName, qrCodeView, tipLayout)
        // The millisecond timestamp gives each save its own file name. The bitmap is recycled
        // right after saving, so nothing may use it once onComplete runs.
        DensityUtils.saveBitmap(
            context,
            bitmap,
            "qrcode" + System.currentTimeMillis() + ".jpg",
            "image/jpeg",
            Bitmap.CompressFormat.JPEG
        )
        bitmap.recycle()
        onComplete()
    }

    /**
     * Paints the poster in a fixed order, from back to front. First the full theme-colour
     * background, then the white title lines and the white rounded card. Last, the dark card
     * content, whose positions are all dp values converted with DimensionUtils.toPx. Drawing the
     * card after the background is what keeps its contents visible.
     */
    private fun drawShareImage(
        canvas: Canvas,
        themeColor: Int,
        sharePayeeName: String,
        validityDesc: String,
        usernameDesc: String,
        amountString: String,
        unitText: String,
        tradeName: String,
        qrCodeView: View,
        tipLayout: View) {
        // 绘制主题背景色
        var paint = Paint().withAntiAlias().withColor(themeColor).withStyle(Paint.Style.FILL)
        canvas.drawRect(
            Rect(0, 0, canvas.width, canvas.height),
            paint
        )
        paint = Paint().withAntiAlias()
            .withColor(context.resources.getColor(R.color.cj_pay_color_white))
            .withTextSize(DimensionUtils.toPx(34f, context)).withFakeBold(true)
        // 绘制收款方
        canvas.drawTextCentered(
            sharePayeeName,
            paint,
            DimensionUtils.toPx(31f, context)
        )
        // 绘制有效期说明
        paint = Paint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_white))
            .withTextSize(DimensionUtils.toPx(14f, context))
        canvas.drawTextCentered(
            validityDesc,
            paint,
            DimensionUtils.toPx(521f, context)
        )

        //绘制白色圆框
        paint = Paint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_white)).withStyle(Paint.Style.FILL)
        // The white card spans 38 to 338 dp horizontally and 89 to 504 dp vertically with 8 dp
        // corners. The payee name at 31 dp and the validity text at 521 dp therefore sit on the
        // coloured band outside it.
        canvas.drawRoundRect(RectF(DimensionUtils.toPx(38f, context), DimensionUtils.toPx(89f, context),
            DimensionUtils.toPx(338f, context), DimensionUtils.toPx(504f, context)),
            DimensionUtils.toPx(8f, context), DimensionUtils.toPx(8f, context), paint)

        //绘制用户身份
        paint = Paint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_black_34))
            .withTextSize(DimensionUtils.toPx(12f, context))
        canvas.drawTextCentered(
            usernameDesc,
            paint,
            DimensionUtils.toPx(110f, context)
        )

        //绘制收款金额
        paint = Paint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_black)).withTextSize(DimensionUtils.toPx(42f, context)).withFakeBold(true)
        // The Rect returned for the centred amount is kept so the currency unit can be placed
        // against it.
        val amountTextRect = canvas.drawTextCentered(
            amountString,
            paint,
            DimensionUtils.toPx(136f, context)
        )

        // 绘制收款金额单位
        paint = Paint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_black)).withTextSize(DimensionUtils.toPx(22f, context)).withFakeBold(true)
        val unitTextRect = Rect()
        paint.getTextBounds(unitText, 0, unitText.length, unitTextRect)
        // The unit sits to the left of the amount, sharing its bottom edge. For example, with the
        // amount's left at 100 px, 4 dp equal to 8 px at density 2 and a unit 30 px wide, x is 100
        // - 8 - 30 = 62.
        canvas.drawText(unitText,
            amountTextRect.left - DimensionUtils.toPx(4f, context) - unitTextRect.width(),
            amountTextRect.bottom.toFloat(),
            paint)

        //绘制商品名称
        val desPaint = TextPaint().withAntiAlias().withColor(context.resources.getColor(R.color.cj_pay_color_black_34))
            .withTextSize(DimensionUtils.toPx(12f, context)) as TextPaint
        // The product name goes through drawMultilineText with the 220 dp and 183 dp values, at 12
        // dp in the black_34 colour.
        canvas.drawMultilineText(
            tradeName,
            desPaint,
            DimensionUtils.toPx(220f, context),
            DimensionUtils.toPx(183f, context)
        )

        //绘制二维码
        var offsetY = DimensionUtils.toPx(244f, context)
        canvas.drawViewBitmap(qrCodeView, offsetY)
        offsetY += qrCodeView.height
        canvas.drawViewBitmap(tipLayout, offsetY)
        canvas.save()
        canvas.restore()
    }

    companion object {
    }
}
