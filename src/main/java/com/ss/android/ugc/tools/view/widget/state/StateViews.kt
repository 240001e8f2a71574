/*
 * Factory functions that inflate the default footers and state screens for loading, empty and
 * error cases. Each optionally runs a setup block on the new view before returning it. The
 * provider functions at the end give the same views with signatures that fit as view providers,
 * such as the (ViewGroup) -> View providers MultiStateLayout takes.
 */
package com.ss.android.ugc.tools.view.widget.state

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.edu.android.daliketang.R

/**
 * 创建默认加载更多空界面
 */
@JvmOverloads
fun createLoadMoreEmptyFooter(parent: ViewGroup, setupSelf: (TextView.() -> Unit)? = null): TextView {
    // Inflating with the parent but without attaching gives the view layout params from the parent
    // and leaves adding it to the caller.
    return (LayoutInflater.from(parent.context)
        .inflate(R.layout.tools_default_load_more_empty_footer, parent, false) as TextView).apply {
        gravity = Gravity.CENTER
        setupSelf?.invoke(this)
    }
}

/**
 * 创建默认加载更多错误界面
 */
@JvmOverloads
fun createLoadMoreErrorFooter(parent: ViewGroup, setupSelf: (TextView.() -> Unit)? = null): TextView {
    return (LayoutInflater.from(parent.context)
        .inflate(R.layout.tools_default_load_more_error_footer, parent, false) as TextView).apply {
        // The retry text and centering are set before setupSelf runs, so the block can override
        // them.
        setText(R.string.load_status_click_retry)
        gravity = Gravity.CENTER
        setupSelf?.invoke(this)
    }
}

/**
 * 创建默认错误界面
 */
@JvmOverloads
fun createErrorState(parent: ViewGroup, setupSelf: (TextView.(TextView, TextView) -> Unit)? = null): View {
    return LayoutInflater.from(parent.context)
        .inflate(R.layout.tools_default_error_state, parent, false).apply {
            val title = findViewById<TextView>(R.id.tv_title)
            val desc = findViewById<TextView>(R.id.tv_desc)
            val button = findViewById<TextView>(R.id.tv_button)
            // The title is the block's receiver, followed by the description and the button as
            // arguments.
            setupSelf?.invoke(title, desc, button)
        }
}

/**
 * 创建默认数据空界面
 */
@JvmOverloads
fun createEmptyState(parent: ViewGroup, setupSelf: (TextView.(TextView) -> Unit)? = null): View {
    return LayoutInflater.from(parent.context)
        .inflate(R.layout.tools_default_empty_state, parent, false).apply {
            val title = findViewById<TextView>(R.id.tv_title)
            val desc = findViewById<TextView>(R.id.tv_desc)
            // The title is the receiver and the description is the only argument.
            setupSelf?.invoke(title, desc)
        }
}

/**
 * 创建默认加载界面
 */
@JvmOverloads
fun createLoadingLayout(parent: ViewGroup, setupSelf: (LoadingLayout.() -> Unit)? = null): LoadingLayout {
    return LoadingLayout(parent.context)
        .apply {
            setupSelf?.invoke(this)
        }
}

/**
 * Matches the (ViewGroup) -> View shape, so it can be passed by reference as a state provider.
 */
fun loadingLayoutProvider(parent: ViewGroup): LoadingLayout {
    return LoadingLayout(parent.context)
}

/**
 * Forwards to createLoadMoreEmptyFooter, but the configuration block has no default here and must
 * be passed, even as null.
 */
fun loadMoreEmptyFooterProvider(parent: ViewGroup, configureEmptyView: (TextView.() -> Unit)?): TextView {
    return createLoadMoreEmptyFooter(parent, configureEmptyView)
}

fun loadMoreErrorFooterProvider(parent: ViewGroup, configureErrorView: (TextView.() -> Unit)?): TextView {
    return createLoadMoreErrorFooter(parent, configureErrorView)
}
