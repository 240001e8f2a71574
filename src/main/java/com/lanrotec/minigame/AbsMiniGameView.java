package com.lanrotec.minigame;

import com.lanrotec.Drawable;
import com.lanrotec.HeliumApp;
import com.lanrotec.minigame.base.IMiniGameView;

/**
 * A game view bound to an engine app: the app and the drawable it made for this view. clean() takes the drawable
 * back from the app.
 */
public abstract class AbsMiniGameView implements IMiniGameView {
    protected HeliumApp heliumApp;
    protected Drawable drawable;

    @Override
    public void clean() {
        if (heliumApp != null && drawable != null) {
            heliumApp.removeView(drawable);
        }
        drawable = null;
        heliumApp = null;
    }
}
