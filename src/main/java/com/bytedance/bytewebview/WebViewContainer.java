/*
 * Wraps one WebView inside a FrameLayout and passes most view and browser calls through to it,
 * giving a null fallback when no WebView is held. Detaching from the window pauses the WebView and
 * turns JavaScript off, remembering the earlier setting. The next attach resumes the WebView and
 * restores that setting. Scroll-range and offset queries are answered by calling the child's
 * protected compute methods through reflection. A layout-change hook copies the container's new
 * size into the child's layout params. Client getters read from InnerWebView when the child is
 * one, from the platform getter on API 26 and up, and otherwise from fields stored by the setters.
 */
package com.bytedance.bytewebview;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassifier;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bytedance.bytewebview.monitor.MonitorConfig;
import com.bytedance.bytewebview.monitor.StatInfo;
import com.bytedance.bytewebview.reflect.ReflectUtils;

import java.lang.reflect.Method;

public class WebViewContainer extends FrameLayout implements View.OnLayoutChangeListener, WebViewEventListener {

    /**
     * The hosted child, set once in the constructor; most methods check it for null before using
     * it.
     */
    private WebView webView;
    /**
     * True from a detach until the next attach; it tells resumeWebView to run and stops
     * pauseWebView from saving the JavaScript flag again.
     */
    private boolean resumeOnAttach;
    /**
     * The JavaScript setting captured by pauseWebView and put back by resumeWebView.
     */
    private boolean javaScriptEnabledBeforePause;
    /**
     * Stored by setWebViewClient and returned by getWebViewClient; this class makes no calls on
     * it.
     */
    private WebViewClientWrapper webViewClient;
    private WebChromeClientAdapter webChromeClient;
    /**
     * Built lazily by getSettings around the WebView's own settings, then reused.
     */
    private WebSettings webSettings;

    /**
     * Resuming restores the JavaScript setting recorded before the matching pause.
     */
    private void resumeWebView(@NonNull WebView webView) {
        // Resumes first, then re-applies the JavaScript flag saved at the matching pause.
        webView.onResume();
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(javaScriptEnabledBeforePause);
        }
    }

    private void pauseWebView(@NonNull WebView webView) {
        webView.onPause();
        if (webView.getSettings() != null) {
            // The flag is saved only on the first pause after an attach. Example: JavaScript on, a
            // detach saves true and turns it off; a second pause with no attach in between would
            // otherwise read the now-false setting and lose the saved true.
            if (!resumeOnAttach) {
                javaScriptEnabledBeforePause = webView.getSettings().getJavaScriptEnabled();
            }
            // JavaScript stays off for as long as the WebView is paused.
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    /**
     * The container hosts the given WebView as its child, in the WebView's context.
     */
    protected WebViewContainer(@NonNull WebView webView) {
        super(webView.getContext());
        this.webView = webView;
        // The WebView becomes the container's child; setLayoutParams later makes it fill the
        // container.
        addView(webView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only after a detach has paused the WebView, so the first attach after construction
        // does not call onResume.
        if (resumeOnAttach) {
            resumeWebView(webView);
            // Cleared so that the next pause saves the JavaScript flag afresh.
            resumeOnAttach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            pauseWebView(webView);
            // Marks the pause so the next attach resumes and restores JavaScript.
            resumeOnAttach = true;
        }
    }

    public void setWebViewClient(@Nullable WebViewClientWrapper webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void setWebChromeClient(@Nullable WebChromeClientAdapter webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    @Nullable
    public WebSettings getSettings() {
        // Every call after the first successful one returns the same wrapper.
        if (webSettings != null) {
            return webSettings;
        }
        // When no WebView or settings are present, null is returned and nothing is cached, so a
        // later call tries again.
        if (webView != null && webView.getSettings() != null) {
            webSettings = new WebSettings(webView.getSettings());
            return webSettings;
        }
        return null;
    }

    @Nullable
    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return null;
    }

    @Nullable
    public String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    @Nullable
    public String getOriginalUrl() {
        if (webView != null) {
            return webView.getOriginalUrl();
        }
        return null;
    }

    /**
     * Default WebViewEventListener hooks: the intercept and nested-scroll methods return false and
     * the scroll and overlay hooks do nothing.
     */
    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onHoverIntercept(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onGenericIntercept(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onNestedScrollOverride(int deltaX, int deltaY, int scrollX, int scrollY,
                                          int scrollRangeX, int scrollRangeY,
                                          int maxOverScrollX, int maxOverScrollY,
                                          boolean isTouchEvent) {
        return false;
    }

    @Override
    public void onScrollOverride(int newX, int newY, int oldX, int oldY) {
    }

    @Override
    public void onOverScrollOverride(int scrollX, int scrollY,
                                     boolean clampedX, boolean clampedY) {
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
    }

    public void setEnableIntercept(boolean enable) {
        // Only an InnerWebView child supports intercept and monitoring; for any other WebView
        // these calls do nothing, and the getters return null.
        if (webView instanceof InnerWebView) {
            ((InnerWebView) webView).setEnableIntercept(enable);
        }
    }

    @Nullable
    public StatInfo getStatInfo() {
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getStatInfo();
        }
        return null;
    }

    public void setMonitorConfig(MonitorConfig monitorConfig) {
        if (webView instanceof InnerWebView) {
            ((InnerWebView) webView).setMonitorConfig(monitorConfig);
        }
    }

    public MonitorConfig getMonitorConfig() {
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getMonitorConfig();
        }
        return null;
    }

    @Deprecated
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Deprecated
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Nullable
    public SslCertificate getCertificate() {
        if (webView != null) {
            return webView.getCertificate();
        }
        return null;
    }

    public void setCertificate(SslCertificate certificate) {
        if (webView != null) {
            webView.setCertificate(certificate);
        }
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        if (webView != null) {
            webView.setNetworkAvailable(networkAvailable);
        }
    }

    public float getScale() {
        if (webView != null) {
            return webView.getScale();
        }
        // With no WebView, 1 is returned as the unscaled value.
        return 1;
    }

    public void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    public HitTestWrapper getHitTestResult() {
        if (webView != null) {
            // A new wrapper is made on every call around the WebView's current hit-test result.
            return new HitTestWrapper(webView.getHitTestResult());
        }
        return null;
    }

    public Bitmap getFavicon() {
        if (webView != null) {
            return webView.getFavicon();
        }
        return null;
    }

    public int getProgress() {
        if (webView != null) {
            return webView.getProgress();
        }
        return 0;
    }

    public int getWebScrollY() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return 0;
    }

    public int getWebScrollX() {
        if (webView != null) {
            return webView.getScrollX();
        }
        return 0;
    }

    public int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    public interface FindResultListener {

        /**
         * Callback to report the findAll(String) or findNext(boolean) result.
         *
         * @param activeMatchOrdinal the zero-based ordinal of the currently selected match
         * @param numberOfMatches    how many matches have been found
         * @param isDoneCounting     whether the find operation has actually completed. The listener
         *                           may be notified multiple times while the
         *                           operation is underway, and the numberOfMatches
         *                           value should not be considered final unless
         *                           isDoneCounting is {@code true}.
         */
        void onFindResult(int activeMatchOrdinal, int numberOfMatches,
                          boolean isDoneCounting);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setFindListener(final FindResultListener listener) {
        if (webView != null) {
            // Adapts the platform FindListener to FindResultListener, passing the three values
            // through unchanged. Each call replaces the WebView's earlier find listener, and the
            // given listener is called directly on every result.
            webView.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    listener.onFindResult(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            });
        }
    }

    public WebViewClientWrapper getWebViewClient() {
        return webViewClient;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (webView != null) {
            webView.setDownloadListener(downloadListener);
        }
    }

    @Nullable
    public WebChromeClientAdapter getWebChromeClient() {
        return webChromeClient;
    }

    @Deprecated
    public interface PictureListener {
        /**
         * Used to provide notification that the WebView's picture has changed.
         * See {@link WebView#capturePicture} for details of the picture.
         *
         * @param view    the WebView that owns the picture
         * @param picture the new picture. Applications targeting
         *                {@link android.os.Build.VERSION_CODES#KITKAT} or
         *                earlier should note this can be null.
         * @deprecated Deprecated due to internal changes.
         */
        @Deprecated
        void onNewPicture2(WebView view, @Nullable Picture picture);
    }

    /**
     * Forwards the WebView's picture notifications to the given {@link PictureListener}.
     */
    public void setPictureListener(final PictureListener listener) {
        if (webView != null) {
            // Adapts the platform picture callback to onNewPicture2, passing both the view and a
            // possibly null picture.
            webView.setPictureListener(new WebView.PictureListener() {
                @Override
                public void onNewPicture(WebView view, @Nullable Picture picture) {
                    listener.onNewPicture2(view, picture);
                }
            });
        }
    }

    /**
     * If set to true, the WebView will map trackball navigation to arrow
     * keys.
     *
     * @param flag when true the trackball is mapped to arrows keys
     */
    public void setMapTrackballToArrowKeys(boolean flag) {
        if (webView != null) {
            webView.setMapTrackballToArrowKeys(flag);
        }
    }

    /**
     * Gets the priority that is requested for this WebView's renderer
     * process. The default is {@link android.webkit.WebView#RENDERER_PRIORITY_BOUND}.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getRendererRequestedPriority() {
        if (webView != null) {
            // Returns 0 when there is no WebView.
            return webView.getRendererRequestedPriority();
        }
        return 0;
    }

    /**
     * Checks the behavior for the current WebView when the WebView's renderer process is
     * no longer bound by any visible views.
     *
     * <p>If no visible views are bound to the current WebView's renderer process, the
     * renderer process is bound by a single not-visible invisibleRendererBinding that is of
     * lower priority than the lowest visible binding (so that the renderer process can still
     * be used if it is required for a view that does become visible).
     *
     * <p>However, a renderer can be killed if it fails to respond to a request on the
     * invisibleRendererBinding for a long time. This method checks the current behavior for
     * WebView instances when no other visible views are associated with the WebView's
     * renderer process.
     *
     * <p>By default, the invisibleRendererBinding is waived (will not be created or maintained)
     * when the renderer process has no visible bindings.
     *
     * @return true if renderer priority is waived when the current WebView is not visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean getRendererPriorityWaivedWhenNotVisible() {
        if (webView != null) {
            return webView.getRendererPriorityWaivedWhenNotVisible();
        }
        return false;
    }

    /**
     * Set the TextClassifier for this WebView
     */
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    public void setTextClassifier(@Nullable TextClassifier textClassifier) {
        if (webView != null) {
            webView.setTextClassifier(textClassifier);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @NonNull
    public TextClassifier getTextClassifier() {
        if (webView != null) {
            return webView.getTextClassifier();
        }
        return null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever params the container receives, the child is given MATCH_PARENT for both sides
        // so it keeps filling the container.
        super.setLayoutParams(params);
        if (webView != null) {
            FrameLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Applies the mode to the child, which does the scrolling; super is not called, so the
        // container's own mode is left as it was.
        if (webView != null) {
            webView.setOverScrollMode(mode);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        // Like setOverScrollMode, the style goes to the child only.
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        try {
            // compute methods are protected on View, so ReflectUtils.findMethod looks the method
            // up on the child and setAccessible allows the call. The null argument list means no
            // arguments, and the result is unboxed to int. Any exception is printed and -1 is
            // returned.
            Method method = ReflectUtils.findMethod(webView, "computeHorizontalScrollRange");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        try {
            // Same reflective call as computeHorizontalScrollRange, for the horizontal offset.
            Method method = ReflectUtils.findMethod(webView, "computeHorizontalScrollOffset");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

    @Override
    protected int computeVerticalScrollRange() {
        try {
            // Same reflective call, for the vertical range.
            Method method = ReflectUtils.findMethod(webView, "computeVerticalScrollRange");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        try {
            // Same reflective call, for the vertical offset.
            Method method = ReflectUtils.findMethod(webView, "computeVerticalScrollOffset");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected int computeVerticalScrollExtent() {

        try {
            // Same reflective call, for the vertical extent.
            Method method = ReflectUtils.findMethod(webView, "computeVerticalScrollExtent");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected int computeHorizontalScrollExtent() {

        try {
            // Same reflective call, for the horizontal extent; -1 marks a failed call.
            Method method = ReflectUtils.findMethod(webView, "computeHorizontalScrollExtent");
            method.setAccessible(true);
            Object o = method.invoke(webView, null);
            return (int) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void computeScroll() {

        if (webView != null) {
            // Passes the frame's scroll step to the child, which owns the scroll state.
            webView.computeScroll();
        }

    }

    /**
     * These overrides only call the FrameLayout version and add no behaviour of their own.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Scrolling moves the child's content, not the container; unlike most forwarders here
        // there is no null check, so a WebView is required.
        webView.scrollBy(x, y);
    }

    @Override
    public float getScaleX() {
        // Scale is read from the child, not from the container.
        return webView.getScaleX();
    }

    @Override
    public float getScaleY() {
        return webView.getScaleY();
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The direction sign follows View: negative checks left or up, positive checks right or
        // down.
        return webView.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return webView.canScrollVertically(direction);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        }
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return super.shouldDelayChildPressedState();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }

    @Override
    public void onProvideVirtualStructure(ViewStructure structure) {
        super.onProvideVirtualStructure(structure);
    }

    @Override
    public void onProvideAutofillVirtualStructure(ViewStructure structure, int flags) {
        super.onProvideAutofillVirtualStructure(structure, flags);
    }

    @Override
    public void autofill(SparseArray<AutofillValue> values) {
        super.autofill(values);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the WebView, leaving the container's own background as it was.
        webView.setBackgroundColor(color);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // The listener is set on the WebView, the child that receives the touches.
        webView.setOnLongClickListener(l);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    /**
     * Holds one WebView hit-test result; getHitTestResult creates a new one for each call.
     */
    public static class HitTestWrapper {
        private WebView.HitTestResult hitTestResult;

        public HitTestWrapper(WebView.HitTestResult hitTestResult) {
            this.hitTestResult = hitTestResult;
        }
    }

    /**
     * Returned by getInnerWebChromeClient below API 26, when the child is not an InnerWebView.
     */
    private WebChromeClient innerWebChromeClient;

    @Nullable
    public WebChromeClient getInnerWebChromeClient() {

        if (webView == null) {
            return null;
        }

        // Checks in order: an InnerWebView answers from its own getter, then API 26 and up asks
        // the platform, and older versions fall back to the stored field.
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getWebChromeClientCompat();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.getWebChromeClient();
        } else {
            // Returns whatever setInnerWebChromeClient last stored, or null if it was never
            // called.
            return innerWebChromeClient;
        }
    }

    public void setInnerWebChromeClient(WebChromeClient webChromeClient) {
        this.innerWebChromeClient = webChromeClient;
    }

    private WebViewClient innerWebViewClient;

    @Nullable
    public WebViewClient getInnerWebViewClient() {

        if (webView == null) {
            return null;
        }

        // An InnerWebView child answers from its own getter before any version check.
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getWebViewClientCompat();
        }

        // WebView.getWebViewClient exists from API 26, so older versions return what
        // setInnerWebViewClient last stored, null if never set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.getWebViewClient();
        } else {
            return innerWebViewClient;
        }
    }

    public void setInnerWebViewClient(WebViewClient innerWebViewClient) {
        this.innerWebViewClient = innerWebViewClient;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from the new and old bounds. Example: old 0,0,1080,1800 and new 0,0,1080,1920
        // give heights 1800 and 1920, so the child's params become 1080 by 1920.
        int height = bottom - top;
        int width = right - left;

        int oldHeight = oldBottom - oldTop;
        int oldWidth = oldRight - oldLeft;

        // A move that keeps the same width and height leaves the child untouched.
        if (oldHeight != height || oldWidth != width) {
            final WebView webView = getWebView();

            if (webView != null) {
                final ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

                // With no layout params on the child, nothing is changed.
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    webView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
