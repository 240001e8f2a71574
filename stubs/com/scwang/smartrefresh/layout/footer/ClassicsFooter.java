// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), the plain name of b.b.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smartrefresh.layout.b.b implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
