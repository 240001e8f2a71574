// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout around one
// scrolling content view. Pulling down while the content is at its top refreshes, pulling up while it is at its bottom
// (or scrolling it to the bottom) loads more; the listeners are called, the header or footer shows until the app calls
// finishRefresh / finishLoadMore. Both the plain and the obfuscated member names callers use are here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child and tracks a single refresh state that is shared by pulls, content
 * scrolls and the app's finish calls. Unlike the library, which drags the content, header and
 * footer with the finger and animates them back, this stub only hides or shows the header and
 * footer, and it starts a refresh or load once a touch moves a fixed 60 dp past where it was
 * pressed.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, h {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private f header;
    private e footer;
    private OnRefreshListener refreshListener;
    private com.scwang.smartrefresh.layout.f.d refreshListenerObf;
    private OnLoadMoreListener loadMoreListener;
    private com.scwang.smartrefresh.layout.f.b loadMoreListenerObf;
    private float downY;
    private final float pullDistance;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }

    public RefreshState getState() { return state; }

    /** the content: the first child that is neither header nor footer */
    private View content() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) return child;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && sHeaderCreator != null) a(sHeaderCreator.createRefreshHeader(getContext(), this));
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null) header.a(this, old, newState);
        if (footer != null) footer.a(this, old, newState);
    }

    private void place(g part, int gravity) {
        View view = part.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        addView(view, lp);
        view.setVisibility(GONE);
        // Heights go in as zero here, unlike the library, which passes the measured height and the
        // maximum drag height of the header or footer.
        part.a((h) this, 0, 0);
    }

    // ---- pulling and scrolling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && dy > pullDistance && !content.canScrollVertically(-1)) {
                    o();
                } else if (content != null && dy < -pullDistance && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onContentScrolled() {
        View content = content();
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) return;
        setState(RefreshState.Loading);
        if (footer != null) footer.getView().setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (loadMoreListenerObf != null) loadMoreListenerObf.onLoadMore(this);
    }

    // ---- plain names

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) { enableRefresh = enable; return this; }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enable) { enableLoadMore = enable; return this; }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) { a((f) header); return this; }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) { a((e) footer); return this; }
    public RefreshLayout setRefreshFooter(e footer) { a(footer); return this; }

    /** starts a refresh as if the user pulled; false when refreshing is off or something is running */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) return false;
        noMoreData = false;
        if (footer != null) footer.a(false);
        setState(RefreshState.Refreshing);
        if (header != null) header.getView().setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (refreshListenerObf != null) refreshListenerObf.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                header.a(this, true);
                header.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() { return finishLoading(true, false); }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() { return finishLoading(true, true); }

    /** true shows the footer's no-more-data state and stops loading more; false lets the user load more again */
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) footer.a(noMore);
        return this;
    }

    private RefreshLayout finishLoading(boolean success, boolean noMore) {
        if (noMore) {
            noMoreData = true;
            if (footer != null) footer.a(true);
        }
        if (state == RefreshState.Loading) {
            if (footer != null) {
                footer.a(this, success);
                if (!noMoreData) footer.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    // ---- obfuscated names (RefreshLayout as a.i, RefreshKernel as a.h)

    @NonNull
    @Override
    public i a() { return this; }

    @Override
    public i c(boolean enable) { return setEnableRefresh(enable); }

    @Override
    public i b(boolean enable) { return setEnableLoadMore(enable); }

    /** nested scrolling with an AppBarLayout: this layout does not take part in nested scrolls */
    @Override
    public i d(boolean enable) { return this; }

    /** finishRefresh(success): a failed refresh ends too */
    @Override
    public i f(boolean success) { return l(); }

    /** finishLoadMore(success) */
    @Override
    public i g(boolean success) { return finishLoading(success, false); }

    @Override
    public i a(com.scwang.smartrefresh.layout.f.d listener) { refreshListenerObf = listener; return this; }

    @Override
    public i a(com.scwang.smartrefresh.layout.f.b listener) {
        loadMoreListenerObf = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    public i a(OnRefreshListener listener) { return setOnRefreshListener(listener); }

    public i a(OnLoadMoreListener listener) { return setOnLoadMoreListener(listener); }

    @Override
    public i a(f header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        if (header != null) place(header, Gravity.TOP);
        return this;
    }

    @Override
    public i a(e footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        if (footer != null) place(footer, Gravity.BOTTOM);
        return this;
    }

    @Override
    public boolean o() { return autoRefresh(); }

    @Override
    public i l() { return finishRefresh(); }

    @Override
    public i m() { return finishLoadMore(); }

    @Override
    public i n() { return finishLoadMoreWithNoMoreData(); }

    @Override
    public i a(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> finishLoading(success, noMoreData), Math.max(0, delayed));
        return this;
    }
}
