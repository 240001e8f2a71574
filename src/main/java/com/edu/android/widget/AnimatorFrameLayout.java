/*
 * A FrameLayout that shifts and scales everything it draws, including its background and its
 * children, through a canvas transform rather than by moving its own bounds. Each setter stores
 * one value and arms a one-shot flag. The next draw() wraps super.draw() in a saved, translated
 * and scaled canvas and then clears the flag. The transform therefore holds for one frame only, so
 * an animation must call a setter before each frame it wants transformed, and must request the
 * redraw itself, because the setters do not invalidate.
 */
package com.edu.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatorFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect patchRedirect;
    private boolean canvasTransformed = false;
    private float canvasTranslationX;
    private float canvasTranslationY;
    private float canvasScaleX = 1f;
    private float canvasScaleY = 1f;

    public AnimatorFrameLayout(@NonNull Context context) {
        super(context);
        // Clearing the will-not-draw flag keeps the framework calling draw() on this layout
        // instead of skipping straight to its children, so the overridden draw() and its transform
        // run.
        setWillNotDraw(false);
    }

    public AnimatorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AnimatorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // When PatchProxy reports a redirect for this method, the call goes to the dispatched
        // version and the code below does not run, which leaves canvasTransformed as it was.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 4107, new Class[]{Canvas.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 4107, new Class[]{Canvas.class},
                    Void.TYPE);
            return;
        }
        if (canvasTransformed) {
            canvas.save();
            // Translation comes before scale, so a child point (x, y) lands at (tx + sx*x, ty +
            // sy*y); for example tx=10 and sx=2 put x=5 at 20. A value never set stays at 0 or 1.
            canvas.translate(canvasTranslationX, canvasTranslationY);
            canvas.scale(canvasScaleX, canvasScaleY);
        }
        super.draw(canvas);
        if (canvasTransformed) {
            canvas.restore();
        }
        // Values are kept but not applied again until a setter runs, because only a setter re-arms
        // the flag.
        canvasTransformed = false;
    }

    public void setCanvasTranslationX(float translationX) {
        this.canvasTranslationX = translationX;
        canvasTransformed = true;
    }

    public void setCanvasTranslationY(float translationY) {
        this.canvasTranslationY = translationY;
        canvasTransformed = true;
    }

    public void setCanvasScaleX(float scaleX) {
        this.canvasScaleX = scaleX;
        canvasTransformed = true;
    }

    public void setCanvasScaleY(float scaleY) {
        this.canvasScaleY = scaleY;
        canvasTransformed = true;
    }
}
