/*
 * Drives a QR-code payment screen: it looks up its views once, fills the title, amount and product
 * name, and loads the QR image through the inherited executor. bindQrCode is the entry point. It
 * shows the spinner, stores the response, refreshes the texts, then asks executor.loadQrCode for a
 * bitmap built from the image and logo URLs. Those URLs stay in fields so ReloadClickListener can
 * repeat the same load later. Title, amount and product name come from the shared
 * CounterStateCache, not from the response passed in, so that cache must be filled before binding.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

/**
 * contentView must contain every view id looked up in init; all the view fields are non-null and
 * are assigned only there.
 */
class PayQrcodeWrapper(contentView: View, resId: Int) : QrCodeWrapper(contentView, resId) {

    private val backView: ImageView
    private val middleTitle: TextView
    private val totalValue: TextView
    private val unitView: TextView
    private val productName: TextView
    private val qrcodeView: ImageView
    /**
     * The spinner is made visible by bindQrCode and by a reload click, and is hidden only in
     * onQrCodeReady.
     */
    private val qrcodeLoading: ProgressBar
    private val qrcodeErrorTip: TextView
    private val reloadButton: Button
    private val qrcodeTipLayout: LinearLayout

    // 保存二维码地址
    private var qrcodeUrl: String = ""
    // 保存logo地址
    private var logoUrl: String = ""

    /**
     * Views are resolved once here, so a later swap of the layout inside contentView is not seen
     * by this wrapper.
     */
    init {
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        middleTitle = contentView.findViewById(R.id.cj_pay_middle_title)
        totalValue = contentView.findViewById(R.id.cj_pay_total_value)
        unitView = contentView.findViewById(R.id.cj_pay_unit)
        productName = contentView.findViewById(R.id.cj_pay_product_name)
        qrcodeView = contentView.findViewById(R.id.cj_pay_qrcode_view)
        qrcodeLoading = contentView.findViewById(R.id.cj_pay_qrcode_loading_view)
        qrcodeErrorTip = contentView.findViewById(R.id.cj_pay_qrcode_error_tip)
        reloadButton = contentView.findViewById(R.id.cj_pay_qrcode_reload_btn)
        qrcodeTipLayout = contentView.findViewById(R.id.cj_pay_qrcode_tip_layout)
    }

    override fun onQrCodeReady() {
        this.qrcodeLoading.visibility = View.GONE
    }

    // 绑定返回和重试按钮的点击事件
    override fun onQrCodeError() {
        // CJPayQrCodeFragment.initActions calls this to set the back and reload listeners.
        this.backView.setOnClickListener {
            trackBackClick()
            // With a context that is not an Activity, the click is only tracked and the screen
            // stays open.
            when (val context = context) {
                is Activity -> {
                    context.onBackPressed()
                }
                else -> {

                }
            }
        }
        // Each call installs a new listener instance, replacing any listener set by an earlier
        // call.
        this.reloadButton.setOnClickListener(ReloadClickListener())
    }

    override fun bindQrCode(counterResponse: CounterResponse2?) {
        this.qrcodeLoading.visibility = View.VISIBLE
        // Kept in the inherited qrCodeInfo; the text updates below do not read it.
        qrCodeInfo = counterResponse
        updateTitle()
        updateAmount()
        updateProductName()

        // 二维码地址
        qrcodeUrl = counterResponse?.data?.pay_params?.qrcode_data?.image_url ?: ""
        // logo url
        logoUrl = counterResponse?.data?.pay_params?.qrcode_data?.logo ?: ""
        // Missing QR data gives empty strings here, and the bitmap callback runs only as far as
        // the executor calls it.
        executor.loadQrCode(qrcodeUrl, logoUrl) {
            qrcodeView.setImageBitmap(it)
        }
    }

    // As in QrCodePanel, this shows or hides the error tip and reload button: QrCodeWrapper calls
    // showLoading(true) after onQrCodeReady when the QR code fails to load.
    override fun showLoading(show: Boolean) {
        showReloadView(show)
    }

    fun updateTitle() {
        // This cast requires the title's parent to be a FrameLayout; any other parent makes the
        // cast throw.
        val params = this.middleTitle.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        params.gravity = Gravity.CENTER
        this.middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        this.middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        // An empty or null cached title falls back to the cj_pay_payment string resource.
        if (!TextUtils.isEmpty(CounterStateCache.getTitle())) {
            this.middleTitle.text = CounterStateCache.getTitle()
        } else {
            this.middleTitle.text = this.context.resources.getString(R.string.cj_pay_payment)
        }
    }

    // 价格
    fun updateAmount() {
        if (CounterStateCache.counterInfo == null) {
            return
        }
        // Color.parseColor throws on a malformed color string, and a missing nested config also
        // lands here; either case falls back to the fixed color.
        try {
            val show_conf = CounterStateCache.counterInfo.data.cashdesk_show_conf
            if (!TextUtils.isEmpty(CounterStateCache.counterInfo!!.data.cashdesk_show_conf.theme.amount_color)) {
                this.totalValue.setTextColor(Color.parseColor(CounterStateCache.counterInfo!!.data.cashdesk_show_conf.theme.amount_color))
                this.unitView.setTextColor(Color.parseColor(CounterStateCache.counterInfo!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                this.totalValue.setTextColor(Color.parseColor("#222222"))
                this.unitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (exception: Exception) {
            this.totalValue.setTextColor(Color.parseColor("#222222"))
            this.unitView.setTextColor(Color.parseColor("#222222"))
        }
        // The custom typeface is applied only to the unit label, and only when CJPayFontUtils
        // returns one.
        val typeface = CJPayFontUtils.getTypeface(context)
        if (typeface != null) {
            this.unitView.typeface = typeface
        }
        // An amount of zero or less hides both the value and the unit, so a free or unpriced trade
        // shows no price line.
        if (CounterStateCache.counterInfo!!.data.trade_info != null && CounterStateCache.counterInfo!!.data.trade_info.amount > 0) {
            this.totalValue.text = DensityUtils.formatAmount(CounterStateCache.counterInfo!!.data.trade_info.amount)
            this.totalValue.visibility = View.VISIBLE
            this.unitView.visibility = View.VISIBLE
        } else {
            this.totalValue.visibility = View.GONE
            this.unitView.visibility = View.GONE
        }
    }

    // 商品名称
    fun updateProductName() {
        if (CounterStateCache.counterInfo != null && CounterStateCache.counterInfo!!.data.trade_info != null && !TextUtils.isEmpty(CounterStateCache.counterInfo!!.data.trade_info.trade_name)) {
            // The max width is the window width, or the screen width if that is not positive,
            // minus 32dp converted to pixels, so long names wrap or cut inside the side margins.
            val currentWidth = DensityUtils.getWindowWidth(context)
            if (currentWidth > 0) {
                this.productName.maxWidth = currentWidth - DensityUtils.dipToPx(context, 32f)
            } else {
                this.productName.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 32f)
            }
            this.productName.text = CounterStateCache.counterInfo!!.data.trade_info.trade_name
            // As in updateAmount, a bad or missing color falls back to the fixed grey.
            try {
                if (CounterStateCache.counterInfo != null && !TextUtils.isEmpty(CounterStateCache.counterInfo!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    this.productName.setTextColor(Color.parseColor(CounterStateCache.counterInfo!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    this.productName.setTextColor(Color.parseColor("#b0b0b0"))
                }
            } catch (exception: java.lang.Exception) {
                this.productName.setTextColor(Color.parseColor("#b0b0b0"))
            }
            this.productName.visibility = View.VISIBLE
        } else {
            this.productName.visibility = View.GONE
        }
    }

    /**
     * The tip and the button always change together, so the error state shows both or neither.
     */
    fun showReloadView(show: Boolean) {
        if (show) {
            qrcodeErrorTip.visibility = View.VISIBLE
            reloadButton.visibility = View.VISIBLE
        } else {
            qrcodeErrorTip.visibility = View.GONE
            reloadButton.visibility = View.GONE
        }
    }

    // 点击重试
    internal inner class ReloadClickListener : View.OnClickListener {
        /**
         * Reloading reuses the URLs saved by the last bindQrCode; before any bind they are empty
         * strings.
         */
        override fun onClick(v: View) {
            showReloadView(false)
            qrcodeLoading.visibility = View.VISIBLE
            executor.loadQrCode(qrcodeUrl, logoUrl) { qrcodeView.setImageBitmap(it) }
        }
    }
}
