/*
 * Holds a tab indicator layout whose child views are looked up once inflation finishes and exposed
 * as public fields for callers to update. label and selected start empty and false and are not
 * read here.
 */
package com.edu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainTabIndicator extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    public String label;
    public boolean selected;
    public ImageView iconView;
    public View dotView;
    public TextView numberView;
    public TextView titleView;

    public MainTabIndicator(Context context) {
        super(context);
        this.selected = false;
        this.label = "";
    }

    public MainTabIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selected = false;
        this.label = "";
    }

    public MainTabIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.selected = false;
        this.label = "";
    }

    /**
     * The child fields stay null until this runs; findViewById returns null for an id not present
     * in the inflated layout, and the casts expect indicator_title and indicator_number to be
     * TextViews and indicator_icon an ImageView.
     */
    @Override // android.widget.RelativeLayout, android.view.ViewGroup, android.view.View
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21848).isSupported) {
            return;
        }
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.indicator_title);
        this.iconView = (ImageView) findViewById(R.id.indicator_icon);
        this.dotView = findViewById(R.id.indicator_dot);
        this.numberView = (TextView) findViewById(R.id.indicator_number);
    }
}
