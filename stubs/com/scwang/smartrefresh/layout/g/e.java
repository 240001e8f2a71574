// Stand-in for SmartRefreshLayout 1.x, its scroll helper under the obfuscated name g.e: b(view) tells whether a view
// scrolls its own content (lists, scroll views, web views, nested-scrolling children).
package com.scwang.smartrefresh.layout.g;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ScrollingView;

public class e {
    public static boolean b(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }
}
