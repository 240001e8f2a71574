// Stand-in for ByteWebView's WebViewEventListener (com.bytedance.bytewebview.WebViewEventListener), an interface of
// the web-view SDK that the tree lacks: the parent of an InnerWebView that implements it hears the page view's
// scrolls and drawing and may take its motion events first. Members are named as WebViewContainer implements them.
package com.bytedance.bytewebview;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface WebViewEventListener {
    boolean onTouchIntercept(MotionEvent event);

    boolean onHoverIntercept(MotionEvent event);

    boolean onGenericIntercept(MotionEvent event);

    boolean onNestedScrollOverride(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent);

    void onScrollOverride(int newX, int newY, int oldX, int oldY);

    void onOverScrollOverride(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onDrawOverlay(Canvas canvas);
}
