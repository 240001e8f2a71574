/*
 * Keeps an activity's content view sized to the visible part of its window, shrinking it when more
 * than a quarter of the root height is hidden. attach builds an instance whose global-layout
 * listener calls adjustLayout on every layout pass. adjustLayout measures through
 * computeVisibleHeight and otherwise falls back to full height minus the navigation bar found by
 * getNavigationBarHeight. The view and listener are static, so only the latest attach is tracked
 * and detach unregisters just that one.
 */
package com.edu.android.daliketang.browser.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContentHeightAdjuster {
    public static ChangeQuickRedirect changeRedirect;

    private static View contentView;

    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Starts at 0, so the first layout pass with any non-zero visible height triggers a resize.
     */
    private int lastVisibleHeight;

    private Activity activity;

    private FrameLayout.LayoutParams contentParams;


    public static void attach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 3705).isSupported) {
            return;
        }
        // The instance is not stored; the registered listener keeps it reachable for as long as
        // the view tree holds that listener.
        new ContentHeightAdjuster(activity);

    }

    private ContentHeightAdjuster(Activity activity) {
        this.activity = activity;

        // Assumes the android.R.id.content frame already has a first child, so attach must come
        // after setContentView.
        contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 3712).isSupported) {
                    return;
                }
                adjustLayout();

            }

        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The cast requires the child's params to be FrameLayout.LayoutParams, and adjustLayout
        // edits this object's height in place.
        contentParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();

    }

    // Resizes the content view to the visible window height whenever it changes
    private void adjustLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 3706).isSupported) {
            return;
        }
        // detach clears the shared view, and a listener of an earlier attach may still fire.
        if (contentView == null) {
            return;
        }
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int origHeight = contentView.getRootView().getHeight();
            int diffHeight = origHeight - visibleHeight;
            // Root 2000 with visible 1200 gives diff 800, which is over 500, so the height becomes
            // 1200. Visible 1900 gives diff 100, so the height becomes 2000 minus the navigation
            // bar.
            if (diffHeight > (origHeight / 4)) {
                contentParams.height = origHeight - diffHeight;
            } else {
                contentParams.height = origHeight - getNavigationBarHeight(activity);
            }
            // requestLayout causes another layout pass, but the visible height is then unchanged,
            // so no further resize follows.
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 3707);
        if (result.isSupported) {

            return (Integer) result.result;
        }

        Rect drawingRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(drawingRect);
        int top = drawingRect.top;

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the decor frame's top is added back: a content frame spanning 72
            // to 1200 with top 72 gives 1128 + 72 = 1200.
            height = (rect.bottom - rect.top) + top;
        } else {
            height = (rect.bottom - rect.top);
        }
        return height;
    }

    public static void detach() {
        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true, 3708).isSupported) {
            return;
        }
        // isAlive guards against an observer that was already replaced, and removal uses the API
        // 16 method where it exists.
        if (contentView != null && contentView.getViewTreeObserver().isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
        contentView = null;
        layoutListener = null;

    }

    public static boolean hasNavigationBar(Activity activity) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 3709);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        if(parent != null) {
            int length = parent.getChildCount();
            for(int i = 0; i < length; i++) {
                String packageName = parent.getChildAt(i).getContext().getPackageName();
                int id = parent.getChildAt(i).getId();
                // Matches a direct decor child whose resource entry name is
                // navigationBarBackground; children with NO_ID are skipped, since NO_ID has no
                // entry name to look up.
                if(id!= View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(parent.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getNavigationBarHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 3710);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int mainInvisibleHeight = 0;
        if (hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            int mainInvisibleHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // The height stays 0 when no bar child is found or the system dimen
            // navigation_bar_height is missing, because getIdentifier returns 0 for unknown names.
            if (mainInvisibleHeightId > 0) {
                mainInvisibleHeight = resources.getDimensionPixelSize(mainInvisibleHeightId);
            }
        }
        return mainInvisibleHeight;
    }

}
