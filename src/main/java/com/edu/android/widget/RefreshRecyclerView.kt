/*
 * Wraps a RecyclerView in a SmartRefreshLayout pull-to-refresh container and switches the content
 * area between loading, list, empty and error views. Construction inflates one layout, adds it as
 * the content child and caches its views in nullable fields. The setters fill in the empty and
 * error texts and images, and the show methods toggle visibility. header and footer hold the
 * refresh indicators; they start as a Lottie header and a classic footer.
 */
package com.edu.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class RefreshRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    SmartRefreshLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Root of the inflated common_refresh_recycler_view layout; initViews looks up every view
     * field below inside it.
     */
    private var contentView: ViewGroup? = null
    /**
     * Public so callers can work with the list directly; it is null only if the layout has no
     * refresh_recycler id.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Made visible only by showLoading; each other show method except showRecyclerOnly hides it.
     */
    private var loadingView: LoadingView? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyTip: TextView? = null
    private var errorLayout: LinearLayout? = null
    private var errorImage: ImageView? = null
    private var errorTip: TextView? = null
    private var errorRetry: TextView? = null

    var header: RefreshHeader? = null
        set(header) {
            // When the redirect handles the call, the field is not updated.
            if (PatchProxy.proxy(arrayOf<Any?>(header), this, quickRedirect, false, 21899).isSupported) {
                return
            }
            // A null assignment is ignored and keeps the current header; a non-null one is stored
            // and installed on the layout at once.
            if (header != null) {
                field = header
                setRefreshHeader(header)
            }
        }

    var footer: RefreshFooter? = null
        set(footer) {
            if (PatchProxy.proxy(arrayOf<Any?>(footer), this, quickRedirect, false, 21900).isSupported) {
                return
            }
            // As with header, null is ignored and a non-null footer replaces the installed one.
            if (footer != null) {
                field = footer
                setRefreshFooter(footer)
            }
        }

    /**
     * This block must come after the header and footer declarations. Kotlin runs initializers and
     * init blocks in declaration order, so if the block were placed first, the null initializers
     * would run later and overwrite the defaults set here.
     */
    init {
        initViews()
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21901).isSupported) {
            return
        }
        // Assigning through the setters stores these defaults and installs them; callers can
        // replace them later by assigning header or footer.
        header = LottieRefreshHeader(context)
        footer = ClassicsFooter(context)
        setRefreshHeader(header as LottieRefreshHeader)
        setRefreshFooter(footer as ClassicsFooter)
        val inflater = LayoutInflater.from(context)
        contentView =
                inflater.inflate(R.layout.common_refresh_recycler_view, null) as ViewGroup
        addView(contentView, -1, -1)
        // Each lookup returns null if its id is missing, and the safe calls in the setters and
        // show methods then do nothing for that view.
        recyclerView = contentView?.findViewById(R.id.refresh_recycler)
        emptyLayout = contentView?.findViewById(R.id.empty)
        emptyImage = contentView?.findViewById(R.id.empty_image)
        emptyTip = contentView?.findViewById(R.id.empty_tip)
        errorLayout = contentView?.findViewById(R.id.error)
        errorImage = contentView?.findViewById(R.id.error_image)
        errorTip = contentView?.findViewById(R.id.error_tip)
        errorRetry = contentView?.findViewById(R.id.error_retry)
        loadingView = contentView?.findViewById(R.id.refresh_loading)
    }

    /**
     * 设置空视图图片
     *
     * @param drawableRes 资源id
     */
    fun setEmptyImg(@DrawableRes drawableRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(drawableRes), this, quickRedirect, false, 21902).isSupported) {
            return
        }
        emptyImage?.setImageResource(drawableRes)
    }

    /**
     * 设置空视图提示
     *
     * @param stringRes 资源id
     */
    fun setEmptyTip(@StringRes stringRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(stringRes), this, quickRedirect, false, 21903).isSupported) {
            return
        }
        // The resource id is resolved through the TextView's resources; the String overload below
        // sets literal text.
        emptyTip?.setText(stringRes)
    }

    /**
     * 设置空视图提示
     *
     * @param text 提示信息
     */
    fun setEmptyTip(text: String) {
        if (PatchProxy.proxy(arrayOf<Any>(text), this, quickRedirect, false, 21904).isSupported) {
            return
        }
        emptyTip?.text = text
    }

    /**
     * 设置错误视图图片
     *
     * @param drawableRes 资源id
     */
    fun setErrorImg(@DrawableRes drawableRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(drawableRes), this, quickRedirect, false, 21905).isSupported) {
            return
        }
        errorImage?.setImageResource(drawableRes)
    }

    /**
     * 设置错误视图提示
     *
     * @param stringRes 资源id
     */
    fun setErrorTip(@StringRes stringRes: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(stringRes), this, quickRedirect, false, 21906).isSupported) {
            return
        }
        errorTip?.setText(stringRes)
    }

    /**
     * 设置错误视图提示
     *
     * @param text 提示内容
     */
    fun setErrorTip(text: String) {
        if (PatchProxy.proxy(arrayOf<Any>(text), this, quickRedirect, false, 21907).isSupported) {
            return
        }
        errorTip?.text = text
    }

    /**
     * 设置重试点击事件
     *
     * @param listener 点击事件
     */
    fun setOnRetryClickListener(listener: View.OnClickListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, quickRedirect, false, 21908).isSupported) {
            return
        }
        // The listener is attached only to the retry view inside the error layout, which is GONE
        // except after showError, so clicks arrive only in the error state.
        errorRetry?.setOnClickListener(listener)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        if (PatchProxy.proxy(arrayOf<Any>(adapter), this, quickRedirect, false, 21909).isSupported) {
            return
        }
        // This replaces any adapter already set; visibility is left to the show methods.
        recyclerView?.adapter = adapter
    }

    /**
     * Each of showContent, showEmpty, showError and showLoading sets all four areas, with exactly
     * one VISIBLE and the rest GONE. For example, calling showEmpty after showLoading hides the
     * spinner and the list and shows the empty layout.
     */
    fun showContent() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21910).isSupported) {
            return
        }
        loadingView?.visibility = GONE
        recyclerView?.visibility = VISIBLE
        emptyLayout?.visibility = GONE
        errorLayout?.visibility = GONE
    }

    fun showEmpty() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21911).isSupported) {
            return
        }
        loadingView?.visibility = GONE
        recyclerView?.visibility = GONE
        emptyLayout?.visibility = VISIBLE
        errorLayout?.visibility = GONE
    }

    fun showError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21913).isSupported) {
            return
        }
        loadingView?.visibility = GONE
        recyclerView?.visibility = GONE
        emptyLayout?.visibility = GONE
        errorLayout?.visibility = VISIBLE
    }

    fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21915).isSupported) {
            return
        }
        loadingView?.visibility = VISIBLE
        recyclerView?.visibility = GONE
        emptyLayout?.visibility = GONE
        errorLayout?.visibility = GONE
    }

    /**
     * Unlike showContent, this leaves the empty and error layouts as they are, so calling it after
     * showError shows the list while the error layout stays visible.
     */
    fun showRecyclerOnly() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 21916).isSupported) {
            return
        }
        loadingView?.visibility = GONE
        recyclerView?.visibility = VISIBLE
    }
}
