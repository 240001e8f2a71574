/*
 * A TextureView that lets touches pass through: when a gesture's ACTION_DOWN lands where the
 * delegate reports the view as transparent, dispatch returns false, so the view does not take that
 * gesture.
 */
package com.lanrotec.minigame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.annotation.NonNull;

public class GameTextureView extends TextureView {

    public interface Delegate {
        boolean isTransparent(MotionEvent ev);
    }

    public Delegate delegate = null;

    public GameTextureView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean shouldEat = false;
        // Only the down event is tested, and returning false for it keeps the parent from routing
        // the rest of that gesture here; without a delegate every event goes to normal dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(delegate != null) {
                shouldEat = delegate.isTransparent(ev);
            }
        }

        if(shouldEat) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }
}
