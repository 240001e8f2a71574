/*
 * Wraps each content view in a SlideFrameLayout so the page can be dragged away to reveal the
 * activity beneath it. Every setContentView goes through wrapWithSlideLayout, which turns sliding
 * off when ActivityStack finds no previous activity. Slide callbacks pass the previous activity's
 * content view and window background to the layout. A full slide posts mFinishTask, which honours
 * an optional FinishInterceptor and ends in finishActivity. The previous activity is looked up
 * lazily, cached, and released in onDestroy.
 */
package com.edu.android.common.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.core.util.Pair;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.activitystack.ActivityHook;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.daliketang.R;
import com.edu.android.widget.SlideFrameLayout;

public abstract class SlideActivity extends AbsActivity implements SlideFrameLayout.SlideListener {

    private SlideFrameLayout slideLayout;
    /**
     * A negative third of the screen width, set when the slide layout is built; a width of 1080
     * gives -360.
     */
    private float slideStartOffset;
    private boolean slideable = true;
    private boolean dimEnabled = false;

    /**
     * True only while the slide offset is strictly between 0 and 1. Calls to finish are dropped
     * during that time, not deferred.
     */
    private boolean transitioning = false;

    //flag to track lookup ability. if failed to lookup previous activity, we will no longer
    //do further lookup.
    //维护一个变量 标记查找上一个页面的状态，如果没有找到，则不再尝试继续寻找.
    private boolean canLookupActivity = true;

    private Activity previousActivity;
    /**
     * True while the offset is at 1 or more, so that a release at full slide reposts the finish
     * task.
     */
    boolean pendingFinish = false;

    protected View contentView;


    protected boolean finishRequested = false;

    /**
     * 滑动关闭页面之前对activity进行拦截
     */
    public interface FinishInterceptor {
        /**
         * @return 是否拦截，true 不关闭页面；false 关闭页面
         */
        boolean shouldIntercept();
    }

    /**
     * 滑动关闭页面时的拦截器
     */
    FinishInterceptor finishInterceptor;


    public interface PreviousActivityCallback {
        void onBackgroundReady();
    }

    private ActivityHook listener = new ActivityHook.ActivityHookImpl() {
    };

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(wrapWithSlideLayout(contentView));
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(wrapWithSlideLayout(contentView), params);
    }

    private View wrapWithSlideLayout(View contentView) {
        this.contentView = contentView;
        // With no previous activity there is nothing to reveal, so sliding is switched off and the
        // view is returned unwrapped.
        if (slideable && getPreviousPair() == null) {
            slideable = false;
        }
        if (Logger.debug()) {
            Logger.d("SlideActivity", "SlideActivity mSlideable " + slideable);
        }

        if (!slideable) {
            return contentView;
        }
        slideStartOffset = getResources().getDisplayMetrics().widthPixels * -0.33333334f;
        // A layout from an earlier setContentView stops receiving this listener, so callbacks come
        // from one layout only.
        if (slideLayout != null) {
            slideLayout.removeSlideListener(this);
            slideLayout = null;
        }
        if (contentView instanceof SlideFrameLayout) {
            slideLayout = (SlideFrameLayout) contentView;
        } else {
            slideLayout = new SlideFrameLayout(this);
            slideLayout.setId(R.id.activity_slide_layout);
            SlideFrameLayout.SlideLayoutParams lp = new SlideFrameLayout.SlideLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            slideLayout.addView(contentView, lp);
        }
        slideLayout.setSlideable(slideable);
        slideLayout.addSlideListener(this);
        return slideLayout;
    }

    @Override
    public void onSlideChanged(View panel, float slideOffset) {
        pendingFinish = (slideOffset >= 1.0f);
        // At offset 0 the background is cleared. Between 0 and 1, the previous page is shifted by
        // (1 - offset) times slideStartOffset, so 0.25 with -360 gives -270. applyBackground
        // replaces this with 0 unless dimEnabled is set. At 1 or more, the page closes.
        if (slideOffset <= 0) {
            transitioning = false;
            applyBackground(null, 0);
        } else if (slideOffset < 1.0f) {
            transitioning = true;
            applyBackground(getPreviousPair(), (1.0f - slideOffset) * slideStartOffset);
        } else {
            // transitioning is cleared before mFinishTask is posted, so the finish call it leads
            // to is not dropped.
            transitioning = false;
            applyBackground(getPreviousPair(), 0);

            //移除内容view之外添加的子view
            int childCount = slideLayout.getChildCount();
            // Index 0 holds the wrapped content, so only views added after it are removed.
            if (childCount >= 2) {
                slideLayout.removeViews(1, childCount - 1);
            }
            slideLayout.post(mFinishTask);
        }
    }

    @Override
    public void onSlideStateChanged(View panel, boolean opened) {
        if (pendingFinish && !opened) {
            pendingFinish = false;
            // Removing the task first keeps at most one queued copy when both callbacks post it.
            slideLayout.removeCallbacks(mFinishTask);
            slideLayout.post(mFinishTask);
        }
    }

    @Override
    public void finish() {
        if (!transitioning) {
            super.finish();
        }
    }

    /**
     * 关闭Activity要执行的动作，不使用系统转场动画
     */
    public void finishActivity() {
        try {
            Window window = getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (window.getReturnTransition() != null) {
                        window.setReturnTransition(null);
                    }
                }

            }

            // Closing goes through onBackPressed, so any back handling in subclasses runs. Errors
            // are swallowed, and the empty animation pair is still applied.
            onBackPressed();
        } catch (Throwable e) {
            // ignored
        }

        overridePendingTransition(R.anim.none, R.anim.none);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPreviousActivity();

    }

    private Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d("SlideActivity", "SlideActivity mFinishTask.run()   finish activity.");
            }
            // pendingFinish is cleared even when the activity is already closing or the
            // interceptor vetoes the close.
            pendingFinish = false;
            if (isFinishing()) {
                return;
            }
            if (finishInterceptor != null &&  finishInterceptor.shouldIntercept()) {
                return;
            }
            finishAfterSlide();
        }
    };

    public void finishAfterSlide() {
        finishRequested = true;
        finishActivity();
    }


    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        if (slideLayout != null) {
            slideLayout.setSlideable(slideable);
        }
    }

    public void setSlideEnabled(boolean enable) {
        if (slideLayout != null) {
            slideLayout.setSlideEnabled(enable);
        }
    }

    public void setEdgeSize(int size) {
        // Does nothing until a slide layout exists; otherwise it also switches sliding on.
        if (slideLayout == null) {
            return;
        }

        if (!slideable) {
            setSlideable(true);
        }

        slideLayout.setEdgeSize(size);
    }

    private Pair<View, Activity> getPreviousPair() {
        Activity a = getPreviousActivity();
        if (a != null) {
            // The content view may be null. applyBackground then skips onBackgroundReady but still
            // uses the window background.
            View content = a.findViewById(android.R.id.content);
            return new Pair<>(content, a);
        }
        return null;
    }

    private Activity getPreviousActivity() {
        Activity previous = previousActivity;
        // A cached activity that is finishing is dropped and looked up again. Once a lookup
        // returns null, canLookupActivity stays false and later calls return null without asking
        // ActivityStack.
        if (previous != null && previous.isFinishing()) {
            previousActivity = null;
            previous = null;
        }
        if (previous == null && canLookupActivity) {
            previous = ActivityStack.findPreviousActivity(this);
            previousActivity = previous;
            if (previous == null) {
                canLookupActivity = false;
            }
        }

        return previous;
    }

    private void applyBackground(Pair<View, Activity> pair, float xOffset) {
        if (slideLayout != null) {
            if (!dimEnabled) {
                xOffset = 0;
            }
            View view = null;
            Activity activity = null;
            Drawable backgroundDrawable = null;
            if (pair != null) {
                view = pair.first;
                activity = pair.second;
                // onBackgroundReady runs on every slide update that has a previous page, not just
                // once.
                if (view != null && activity instanceof PreviousActivityCallback) {
                    ((PreviousActivityCallback) activity).onBackgroundReady();
                }
                if (activity != null) {
                    backgroundDrawable = activity.getWindow().getDecorView().getBackground();
                }
            }

            slideLayout.setPreviousContent(view, xOffset, backgroundDrawable);
        }

    }

    private void clearPreviousActivity() {
        // Dropping the reference stops this page from holding the previous activity after it is
        // destroyed.
        previousActivity = null;
    }



}
