/*
 * Shows a web page inside a fragment. onCreate reads the "url" argument. onCreateView takes a
 * WebView cached in GlobalConfig under a fixed key, or builds a new InnerWebView, then attaches
 * the JS bridge, enables JavaScript and loads the URL. onDestroyView puts that same view back
 * under the key, so a later fragment can reuse it.
 */
package com.bytedance.bytewebview.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bytedance.bytewebview.InnerWebView;
import com.bytedance.bytewebview.config.GlobalConfig;
import com.bytedance.bytewebview.jsb.JsbBridgeInitializer;
import com.bytedance.sdk.bridge.js.JsBridgeManager;

public class PageFragment extends Fragment {

    static {
        JsbBridgeInitializer.register();
    }

    private WebView mInnerWebView;

    private String mUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInnerWebView = GlobalConfig.getInstance().getCachedWebView(getActivity(), "ByteWebView_InnerWebView");
        if (mInnerWebView == null) {
            mInnerWebView = new InnerWebView(getContext());
        }

        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(mInnerWebView, (Lifecycle) null);
        mInnerWebView.getSettings().setJavaScriptEnabled(true);
        // mUrl is filled in onCreate, which the fragment lifecycle runs before onCreateView; it
        // stays null when there are no arguments or no "url" entry.
        mInnerWebView.loadUrl(mUrl);
        return mInnerWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalConfig.getInstance().cacheWebView("ByteWebView_InnerWebView", mInnerWebView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
    }

    private void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url", null);
        }
    }
}
