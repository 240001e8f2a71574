package com.edu.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of three dots lit in turn. The current dot grows and fades in while the one before it
 * shrinks and fades out, wrapping from the last dot back to the first.
 */
public class LoadingView extends View {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * paints holds one Paint per dot, so dotCount must not exceed paints.size(), or drawDot and
     * the alpha listeners index past the list.
     */
    private int dotCount;
    private boolean firstRun;
    private int previousIndex;

    private int smallRadius;

    private int spacing;

    private int bigRadius;

    private List<Paint> paints;

    private int currentIndex;

    private ValueAnimator fadeInAnimator;

    private long animDuration;
    private ValueAnimator fadeOutAnimator;
    private float animOffset;

    public LoadingView(Context context) {
        super(context);
        this.dotCount = 3;
        this.firstRun = true;
        previousIndex = -1;
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.dotCount = 3;
        this.firstRun = true;
        previousIndex = -1;
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dotCount = 3;
        this.firstRun = true;
        previousIndex = -1;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21833).isSupported) {
            return;
        }
        this.smallRadius = (int) n.b(getContext(), 5.0f);
        int radius = this.smallRadius;
        // Integer division: a smallRadius of 15 gives bigRadius 15 + 5 = 20, and the difference of
        // 5 is how far a dot grows.
        this.bigRadius = radius + (radius / 3);
        this.spacing = (int) n.b(getContext(), 3.0f);
        this.animDuration = 250L;
        Paint paint = new Paint(5);
        paint.setColor(Color.parseColor("#FFFF7800"));
        paint.setAlpha(51);
        Paint paint2 = new Paint(5);
        paint2.setColor(Color.parseColor("#FF10A4FF"));
        paint2.setAlpha(51);
        Paint paint3 = new Paint(5);
        paint3.setColor(Color.parseColor("#FF66DA5E"));
        paint3.setAlpha(51);
        // List position is the dot index, so the first color added belongs to dot 0.
        ArrayList<Paint> arrayList = new ArrayList<>();
        this.paints = arrayList;
        arrayList.add(paint);
        this.paints.add(paint2);
        this.paints.add(paint3);
        // Dots rest at alpha 51 and the current one animates up to 255. Both animators last as
        // long as one cycle of the dot animation.
        this.fadeInAnimator = ValueAnimator.ofInt(51, 255);
        this.fadeInAnimator.setDuration(this.animDuration);
        this.fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 21844).isSupported) {
                    return;
                }
                ((Paint) LoadingView.this.paints.get(LoadingView.this.currentIndex)).setAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        // Fades the previously active dot. The listener is guarded because previousIndex stays -1
        // until the first repeat.
        this.fadeOutAnimator = ValueAnimator.ofInt(255, 51);
        this.fadeOutAnimator.setDuration(this.animDuration);
        this.fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 21845).isSupported) {
                    return;
                }
                if (LoadingView.this.previousIndex != -1) {
                    ((Paint) LoadingView.this.paints.get(LoadingView.this.previousIndex)).setAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
            }
        });
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 21834).isSupported) {
            return;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(measureSpec)}, this, patchRedirect, false, 21835);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. Only EXACTLY keeps
        // the given size; UNSPECIFIED gets the desired size.
        if (mode != 1073741824) {
            // Room for three full-size dots and two gaps, e.g. 6 * 20 + 2 * 9 = 138.
            int desiredWidth = (this.bigRadius * 6) + (this.spacing * 2);
            if (mode == Integer.MIN_VALUE) {
                size = Math.min(desiredWidth, size);
            } else {
                size = desiredWidth;
            }
        }
        return size;
    }

    private int measureHeight(int measureSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(measureSpec)}, this, patchRedirect, false, 21836);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode != 1073741824) {
            int desiredHeight = this.bigRadius * 2;
            if (mode == Integer.MIN_VALUE) {
                size = Math.min(desiredHeight, size);
            } else {
                size = desiredHeight;
            }
        }
        return size;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 21837).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // An invisible or gone view draws nothing.
        if (getVisibility() == VISIBLE) {
            for (int index = 0; index < this.dotCount; index++) {
                drawDot(canvas, index, this.animOffset);
            }
        }
    }

    private void drawDot(@NonNull Canvas canvas, int index, float offset) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(index), new Float(offset)}, this, patchRedirect, false, 21838).isSupported) {
            return;
        }
        // Each dot sits bigRadius from its cell edge so a grown dot is not clipped. With bigRadius
        // 20 and spacing 9, the centers fall at 20, 69 and 118, and the last dot reaches 138, the
        // measured width.
        float centerX = this.bigRadius * (index * 2 + 1) + this.spacing * index;
        float measuredHeight = getMeasuredHeight() / 2;
        Paint paint = this.paints.get(index);
        int current = this.currentIndex;
        // The wrap branch lets the last dot shrink while dot 0 is current. It is skipped before
        // the first repeat, when no dot has been active yet.
        if (current == index) {
            // the active dot grows
            canvas.drawCircle(centerX, measuredHeight, this.smallRadius + offset, paint);
        } else if ((index == this.dotCount - 1 && current == 0 && !this.firstRun) || this.currentIndex - 1 == index) {
            // the previously active dot shrinks back
            canvas.drawCircle(centerX, measuredHeight, this.bigRadius - offset, paint);
        } else {
            canvas.drawCircle(centerX, measuredHeight, this.smallRadius, paint);
        }
    }

    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21839).isSupported) {
            return;
        }
        // Indices, firstRun and paint alphas are not reset, so a later start resumes from the dot
        // where this one stopped.
        clearAnimation();
        postInvalidate();
    }

    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21840).isSupported) {
            return;
        }
        DotAnimation dotAnimation = new DotAnimation();
        dotAnimation.setDuration(this.animDuration);
        // -1 repeats forever, and each repeat advances the active dot.
        dotAnimation.setRepeatCount(-1);
        dotAnimation.setInterpolator(new DecelerateInterpolator(0.8f));
        dotAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 21846).isSupported) {
                    return;
                }
                LoadingView loadingView = LoadingView.this;
                // The old dot is recorded before advancing so the fade-out targets it. The index
                // wraps to 0 at dotCount.
                loadingView.previousIndex = loadingView.currentIndex;
                LoadingView.this.currentIndex++;
                if (LoadingView.this.currentIndex == LoadingView.this.dotCount) {
                    LoadingView.this.currentIndex = 0;
                }
                LoadingView.this.fadeInAnimator.start();
                // Skipped on the first repeat because dot 0 was current before any fade-in ran, so
                // it is still at alpha 51.
                if (!LoadingView.this.firstRun) {
                    LoadingView.this.fadeOutAnimator.start();
                }
                LoadingView.this.firstRun = false;
            }
        });
        startAnimation(dotAnimation);
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 21841).isSupported) {
            return;
        }
        super.setVisibility(visibility);
        // Any value other than GONE and INVISIBLE starts a fresh DotAnimation, even if one is
        // already running.
        if (visibility != GONE && visibility != INVISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21842).isSupported) {
            return;
        }
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21843).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * Drives the size change: animOffset runs from 0 to bigRadius - smallRadius each cycle, e.g. 0
     * to 5 with radii 15 and 20.
     */
    private class DotAnimation extends Animation {
        public static ChangeQuickRedirect patchRedirect;

        @Override // android.view.animation.Animation
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (PatchProxy.proxy(new Object[]{new Float(interpolatedTime), transformation}, this, patchRedirect, false, 21847).isSupported) {
                return;
            }
            super.applyTransformation(interpolatedTime, transformation);
            LoadingView loadingView = LoadingView.this;
            // Invalidating here makes onDraw pick up the new offset on every frame.
            loadingView.animOffset = (loadingView.bigRadius - LoadingView.this.smallRadius) * interpolatedTime;
            LoadingView.this.postInvalidate();
        }
    }
}
