// Stand-in for the ticker library's TickerView (package com.ticker, origin unknown; the PK board's scores): a
// TextView that shows each new text at once. The character lists, interpolator and duration that the real view
// rolls its digits with are kept, as nothing here draws the roll.
package com.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class TickerView extends TextView {
    private String[] characterLists = new String[0];
    private Interpolator animationInterpolator;
    private long animationDuration;

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterLists(String... characterLists) {
        this.characterLists = characterLists;
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }
}
