/*
 * Draws a row of three coloured dots and runs a wave across them: in each cycle one dot grows from
 * dotRadius to maxRadius and brightens, while the dot before it shrinks back and fades.
 * SpinAnimation repeats without end, and its per-frame progress sets offset, which onDraw uses for
 * the radii. Each repeat advances currentIndex and lastIndex and starts the two alpha animators,
 * which change the shared dotPaints. Spinning starts on attach or when the view becomes visible,
 * and stops on detach or when it is hidden.
 */
package com.edu.classroom.base.ui.widget;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.g;

public class LoadingView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * Paint and sizes
     */
    private int dotRadius;//默认小圆点半径
    private int maxRadius;//圆点放大后的半径
    private int dotSpacing;//默认间隔距离

    /**
     * One paint per dot, in drawing order; drawDot looks paints up by dot position, so the list
     * size must match dotCount.
     */
    private List<Paint> dotPaints;
    private int dotCount = 3;//圆点个数

    private long duration; //整个动画周期时间

    private boolean firstRun = true;//判断动画是否第一次运行
    /**
     * Index of the dot that is growing now; lastIndex is the one shrinking, and its -1 means no
     * repeat has happened yet.
     */
    private int currentIndex;
    private int lastIndex = -1;
    /**
     * Extra radius for the current frame, from 0 up to maxRadius - dotRadius, written by
     * SpinAnimation and read by onDraw.
     */
    private float offset;

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;

    public LoadingView(Context context) {
        super(context);
        initPaints();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25323).isSupported) {
            return;
        }

        dotRadius = g.a(getContext(),5);
        // Integer division: if g.a returned 15, maxRadius would be 15 + 15 / 3 = 20.
        maxRadius = dotRadius + dotRadius / 3;
        dotSpacing = g.a(getContext(),3);
        duration = 250;
        Paint orangeDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        orangeDotPaint.setColor(Color.parseColor("#FFFF7800"));
        // Every dot starts dim at alpha 51 out of 255, and only the fade animators change that
        // afterwards.
        orangeDotPaint.setAlpha(51);
        Paint blueDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        blueDotPaint.setColor(Color.parseColor("#FF10A4FF"));
        blueDotPaint.setAlpha(51);
        Paint greenDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        greenDotPaint.setColor(Color.parseColor("#FF66DA5E"));
        greenDotPaint.setAlpha(51);
        dotPaints = new ArrayList<>();
        dotPaints.add(orangeDotPaint);
        dotPaints.add(blueDotPaint);
        dotPaints.add(greenDotPaint);

        //淡入效果动画
        fadeInAnimator = ValueAnimator.ofInt(51, 255);
        fadeInAnimator.setDuration(duration);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 25334).isSupported) {
                    return;
                }
                // Reads currentIndex on every frame, so it brightens whichever dot the latest
                // repeat selected.
                Paint currentPaint = dotPaints.get(currentIndex);
                currentPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
            }
        });

        //淡出效果动画
        fadeOutAnimator = ValueAnimator.ofInt(255, 51);
        fadeOutAnimator.setDuration(duration);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 25335).isSupported) {
                    return;
                }
                // Skips the update while lastIndex still has its starting value of -1.
                if (lastIndex != -1) {
                    Paint lastPaint = dotPaints.get(lastIndex);
                    lastPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 25324).isSupported) {
            return;
        }
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{measureSpec}, this, changeQuickRedirect, false, 25325);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Wide enough for dotCount dots at full size plus the gaps between them: with
            // maxRadius 20 and dotSpacing 9, this gives 2*3*20 + 2*9 = 138.
            result = 2 * dotCount * maxRadius + (dotCount - 1) * dotSpacing;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{measureSpec}, this, changeQuickRedirect, false, 25326);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Tall enough for one dot at maxRadius.
            result = 2 * maxRadius;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25327).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Nothing is drawn while the view is hidden, even if a frame is still requested.
        if (getVisibility() != VISIBLE) return;
        for (int i = 0; i < dotCount; i++) {
            drawDot(canvas, i, offset);
        }

    }

    private void drawDot(@NonNull Canvas canvas, int dotIndex, float offset) {
        if (PatchProxy.proxy(new Object[]{canvas, dotIndex, offset}, this, changeQuickRedirect, false, 25328).isSupported) {
            return;
        }
        // Dot i comes after i full dots and i gaps: with maxRadius 20 and dotSpacing 9, the
        // centres fall at 20, 69 and 118, so the last dot ends at 138, which is the measured
        // width.
        float cX = maxRadius * (dotIndex * 2 + 1) + dotSpacing * dotIndex; //圆点圆心X轴坐标
        // getMeasuredHeight() / 2 uses integer division, so an odd height moves the centre half a
        // pixel up.
        float cY = getMeasuredHeight() / 2;//圆点圆心y轴坐标
        Paint currentPaint = dotPaints.get(dotIndex);
        // The current dot grows by offset, and the dot before it shrinks from maxRadius by the
        // same amount. Once the first cycle is over, the dot before dot 0 is the last dot. For
        // currentIndex 0 the test currentIndex - 1 == dotIndex never matches, so the wrap case
        // needs its own check. During the first cycle nothing is shrinking.
        if (currentIndex == dotIndex) {
            canvas.drawCircle(cX, cY, dotRadius + offset, currentPaint);
        } else if ((dotIndex == dotCount - 1 && currentIndex == 0 && !firstRun) ||
            ((currentIndex - 1) == dotIndex)) {
            canvas.drawCircle(cX, cY, maxRadius - offset, currentPaint);
        } else {
            canvas.drawCircle(cX, cY, dotRadius, currentPaint);
        }
    }



    public void stopSpin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25329).isSupported) {
            return;
        }
        // Only the view animation is cleared; indices, offset and paint alphas keep their values,
        // and the redraw shows that frozen frame.
        clearAnimation();
        postInvalidate();
    }

    public void startSpin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25330).isSupported) {
            return;
        }
        // Each call builds a new SpinAnimation, and startAnimation replaces any animation already
        // on the view.
        SpinAnimation spinAnimation = new SpinAnimation();

        spinAnimation.setDuration(duration);
        // Each 250 ms pass moves the wave forward by one dot; the listener below does the stepping
        // at each repeat.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new DecelerateInterpolator(0.8f));
        spinAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25336).isSupported) {
                    return;
                }
                // Move to the next dot and wrap after the last one: 0, 1, 2, 0, and so on.
                lastIndex = currentIndex;
                currentIndex++;
                if (currentIndex == dotCount) {
                    currentIndex = 0;
                }
                fadeInAnimator.start();
                // On the first repeat the previous dot, 0, was never brightened, so there is
                // nothing to fade out.
                if (!firstRun) {
                    fadeOutAnimator.start();
                }
                firstRun = false;
            }
        });
        startAnimation(spinAnimation);
    }


    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 25331).isSupported) {
            return;
        }
        super.setVisibility(visibility);
        // Any other visibility value restarts the spin; GONE and INVISIBLE stop it.
        boolean fullStop = (visibility == GONE || visibility == INVISIBLE);
        if (fullStop) {
            stopSpin();
        } else {
            startSpin();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25332).isSupported) {
            return;
        }
        // Clearing the endless animation before detaching stops it from requesting more redraws.
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25333).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        startSpin();
    }

    private class SpinAnimation extends Animation {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float dt, Transformation t) {
            if (PatchProxy.proxy(new Object[]{dt, t}, this, changeQuickRedirect, false, 25337).isSupported) {
                return;
            }
            super.applyTransformation(dt, t);
            // dt is the interpolated progress from 0 to 1: with dotRadius 15 and maxRadius 20, a
            // dt of 0.5 gives an offset of 2.5.
            offset = (maxRadius - dotRadius) * dt;
            postInvalidate();
        }
    }

}
