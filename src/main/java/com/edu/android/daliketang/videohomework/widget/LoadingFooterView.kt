/*
 * A view that inflates album_loading_footer into itself and toggles its LoadingView. The view
 * becomes visible after the three-argument a and is set to gone in the two-argument a and on
 * detach. The one-argument a always answers false. Most methods first return early when
 * PatchProxy.proxy reports isSupported.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.widget.LoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.scwang.smartrefresh.layout.a.e
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.e.b

class LoadingFooterView(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : b(context, attrs, defStyleAttr), e {

    /**
     * Passes null attributes and style 0 to the primary constructor.
     */
    constructor(context : Context) : this(context, null, 0)

    init{
        b.inflate(context, R.layout.album_loading_footer, this)
    }

    override fun a(refreshLayout : i, height : Int, maxDragHeight : Int) {
        if(PatchProxy.proxy(arrayOf(refreshLayout, height, maxDragHeight), this, changeQuickRedirect, false, 17591).isSupported){
            return
        }
        super.a(refreshLayout, height, maxDragHeight)

        val mLoadingView  = findViewById<LoadingView>(R.id.loadingview);
        mLoadingView.visibility = View.VISIBLE// 显示加载动画

    }

    override fun a(refreshLayout : i, success : Boolean):Int{
        val patchRes: PatchProxyResult = PatchProxy.proxy(
                arrayOf(refreshLayout, (if (success) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 17592)
        if(patchRes.isSupported){
            return patchRes.result as Int
        }

        val mLoadingView  = findViewById<LoadingView>(R.id.loadingview);
        mLoadingView.visibility = View.GONE // 隐藏动画

        // Always 0 when the proxy does not handle the call, and success is never read.
        return 0
    }

    override fun a(noMoreData : Boolean):Boolean{
        // noMoreData is ignored.
        return false;
    }



    override fun onDetachedFromWindow(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17593).isSupported) {
            return
        }

        val mLoadingView  = findViewById<LoadingView>(R.id.loadingview);
        // Hides a still-visible loading view before the superclass detach runs.
        if(mLoadingView.visibility == View.VISIBLE){
            mLoadingView.visibility = View.GONE
        }
        super.onDetachedFromWindow()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
