/*
 * A chain of bundle-loading handlers: init gives the head node a context and params, and each
 * setNext call runs the current node's handle and hands the returned params and the same context
 * to the next node. Handlers therefore run in the order they are linked, while process reruns
 * handle on its own node and then checks the bundle info.
 */
package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;

import com.tt.xs.miniapp.bundleinfo.BundleInfoHelper;

/**
 * bundle 加载处理链中的一个节点
 */
public abstract class BundleLoadHandler {

    protected Context mContext;
    protected LoadParams mParams;


    protected BundleLoadHandler mNext;

    /**
     * This throws unless this node got its context and params from init or from an earlier
     * setNext, so linking must start at the head.
     */
    public void setNext(BundleLoadHandler next) {
        if (mContext != null && mParams != null) { //头节点设置
            next.mContext = mContext;
            next.mParams = handle(mContext, mParams);
            mNext = next;
        } else {
            throw new IllegalArgumentException("first handler not call setInitialParam, or param is null");
        }

    }


    public void init(final Context context, final LoadParams params) {
        this.mContext = context;
        params.initialized = true;
        this.mParams = params;

    }


    public void process() {
        handle(mContext,mParams);
        BundleInfoHelper.BundleInfo info = mParams.bundleInfo;
        BundleInfoHelper.checkInfo(info);
    }


    /**
     * 返回下一个 handler 处理需要的参数
     */
    public abstract LoadParams handle(final Context context, final LoadParams params);
}
