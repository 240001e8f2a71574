/*
 * Shows a registered WebView full screen by moving it into a new RelativeLayout that fills the
 * dialog. setWebView stores the view weakly before the dialog is shown. If none was set or it has
 * been collected, onCreateView returns the empty layout.
 */
package com.tt.xs.miniapp.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.edu.android.daliketang.R;

import java.lang.ref.WeakReference;

public class WebViewDialog extends DialogFragment {
    /**
     * Weak, so registering a WebView here does not keep it alive after its page drops it.
     */
    private static WeakReference<WebView> webViewRef;
    public WebViewDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    public static void setWebView(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout layout = new RelativeLayout(inflater.getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if(webViewRef == null) {
            return layout;
        }
        WebView webView = webViewRef.get();
        if(webView == null) {
            return layout;
        }
        // Detached first because addView rejects a view that already has a parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setVisibility(View.VISIBLE);
        return layout;
    }
}
