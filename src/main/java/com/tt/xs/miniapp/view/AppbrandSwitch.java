/*
 * A CompoundButton that draws a thumb drawable sliding inside a track drawable, placed against the
 * right padding edge, and lets the user tap or drag to change the checked state. onMeasure takes
 * its size from the drawables' intrinsic sizes. onLayout fixes the switch rectangle and snaps
 * thumbPosition to the checked state, and onDraw paints the track and then the clipped thumb at
 * thumbPosition. onTouchEvent runs a touch-mode state machine in which a tap toggles and a drag
 * ends in finishDrag, which picks the new state from fling speed or thumb position. Both drawables
 * must be set before measuring and drawing, because those steps read them without null checks.
 */
package com.tt.xs.miniapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.edu.android.daliketang.R;

public class AppbrandSwitch extends CompoundButton {

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Thumb offset in pixels from the left of the track's padded interior. It runs from 0 when
     * unchecked to getThumbScrollRange() when checked, and is fractional while dragging.
     */
    private float thumbPosition;
    private int switchWidth;
    private int switchHeight;
    private int thumbWidth;
    /**
     * Switch rectangle computed in onLayout and read by hitThumb and onDraw.
     */
    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;
    /**
     * 0 means idle, 1 means down on the thumb but not yet past the touch slop, 2 means dragging,
     * and 3 means down outside the thumb.
     */
    private int touchMode;
    private int switchMinWidth;
    private int switchPadding;
    private int touchSlop;
    private int minFlingVelocity;

    private Drawable thumbDrawable;
    private Drawable trackDrawable;

    /**
     * Merged into the drawable state while checked, so selector drawables can show their checked
     * look.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Obtained once for the view's lifetime and fed every touch event. finishDrag reads it to
     * detect a fling.
     */
    @SuppressLint("Recycle")
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final Rect tempRect = new Rect();

    public AppbrandSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.xs_microapp_m_AppbrandSwitch, defStyleAttr, 0);
        thumbDrawable = a.getDrawable(R.styleable.xs_microapp_m_AppbrandSwitch_xs_microapp_as_thumb);
        trackDrawable = a.getDrawable(R.styleable.xs_microapp_m_AppbrandSwitch_xs_microapp_as_track);
        switchMinWidth = a.getDimensionPixelSize(R.styleable.xs_microapp_m_AppbrandSwitch_xs_microapp_as_switchMinWidth, 0);
        switchPadding = a.getDimensionPixelSize(R.styleable.xs_microapp_m_AppbrandSwitch_xs_microapp_as_switchPadding, 0);
        a.recycle();

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Syncing thumbPosition with the checked state that came from the attributes keeps the
        // first draw in the right place.
        refreshDrawableState();
        setChecked(isChecked());
    }

    public AppbrandSwitch(Context context) {
        this(context, null);
    }

    public AppbrandSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * requestLayout makes the next measure and layout pick up the new value.
     */
    public void setSwitchPadding(int pixels) {
        switchPadding = pixels;
        requestLayout();
    }

    public void setTrackDrawable(Drawable track) {
        trackDrawable = track;
        requestLayout();
    }

    public void setTrackResource(int resId) {
        setTrackDrawable(getContext().getResources().getDrawable(resId));
    }

    public Drawable getTrackDrawable() {
        return trackDrawable;
    }

    public void setThumbDrawable(Drawable thumb) {
        thumbDrawable = thumb;
        requestLayout();
    }

    public void setThumbResource(int resId) {
        setThumbDrawable(getContext().getResources().getDrawable(resId));
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    /**
     * Ignores the measure specs. Width is max(switchMinWidth, track intrinsic width), so a min
     * width of 40 with a 52px track gives 52, and height is the track's intrinsic height. The
     * cached switchWidth, switchHeight and thumbWidth feed layout, hit testing and the scroll
     * range.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int trackWidth = trackDrawable.getIntrinsicWidth();
        int trackHeight = trackDrawable.getIntrinsicHeight();

        int thumbWidth = this.thumbDrawable.getIntrinsicWidth();

        int maxWidth = Math.max(switchMinWidth, trackWidth);
        switchWidth = maxWidth;
        switchHeight = trackHeight;
        this.thumbWidth = thumbWidth;
        setMeasuredDimension(maxWidth, trackHeight);
    }

    /**
     * The hit box is the thumb's horizontal span plus its padding, widened by touchSlop on each
     * side, and the full switch height widened by touchSlop. With switchLeft 100, thumbPosition
     * 10.4 (rounds to 10) and slop 8, the box starts at x=102.
     */
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(tempRect);
        final int thumbTop = switchTop - touchSlop;
        final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth +
                tempRect.left + tempRect.right + touchSlop;

        final int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the tracker, including those of plain taps, and the tracker is
        // cleared only when a tap ends.
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Asks the parent not to steal the gesture, so a horizontal drag inside a
                // scrolling parent stays with the switch.
                getParent().requestDisallowInterceptTouchEvent(true);
                final float x = ev.getX();
                final float y = ev.getY();
                // When disabled, touchMode is left as it is (normally 0), so the method returns
                // false and later events of the gesture are not delivered.
                if (isEnabled()) {
                    if (hitThumb(x, y)) {
                        touchMode = 1;
                    } else {
                        touchMode = 3;
                    }

                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case 1:
                        final float moveX = ev.getX();
                        final float moveY = ev.getY();
                        // Either axis passing the slop starts a drag. Resetting lastTouch to this
                        // point keeps the thumb from jumping by the slop distance.
                        if (Math.abs(moveX - lastTouchX) > touchSlop ||
                                Math.abs(moveY - lastTouchY) > touchSlop) {
                            touchMode = 2;
                            lastTouchX = moveX;
                            lastTouchY = moveY;
                            return true;
                        }
                        break;
                    case 2:
                        final float dragX = ev.getX();
                        final float dx = dragX - lastTouchX;
                        // Clamps to [0, scroll range]. lastTouchX advances only when the position
                        // changes, so after the thumb hits an end the finger must come back past
                        // the point where it stopped before the thumb moves again.
                        final float newPos = Math.max(0,
                                Math.min(thumbPosition + dx, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            lastTouchX = dragX;
                            invalidate();
                        }
                        return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super.onTouchEvent is bypassed except through cancelSuperTouch, so a tap is
                // handled here by calling toggle() directly, and only on ACTION_UP. A cancelled
                // tap changes nothing.
                if (touchMode == 2) {
                    finishDrag(ev);
                    return true;
                } else if (touchMode == 1 || touchMode == 3) {
                    touchMode = 0;
                    velocityTracker.clear();
                    if (action == MotionEvent.ACTION_UP) {
                        toggle();
                    }
                    return true;
                } else {
                    touchMode = 0;
                    velocityTracker.clear();
                }
                break;
        }

        // Returns true while a gesture is active, so the view keeps getting the rest of its
        // events.
        return touchMode != 0 ? true : false;
    }

    /**
     * Sends a cancel copy of the event to CompoundButton so it clears any pressed state. The copy
     * is recycled after use.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }


    private void finishDrag(MotionEvent ev) {
        touchMode = 0;
        // The outcome is decided before the super cancel runs, and it only commits on ACTION_UP
        // while enabled.
        boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelSuperTouch(ev);
        if (commitChange) {
            // Velocity is in pixels per second. Past the system minimum fling velocity, direction
            // alone decides the state, with rightward meaning checked. Slower releases use the
            // thumb's position.
            velocityTracker.computeCurrentVelocity(1000);
            final float xVelocity = velocityTracker.getXVelocity();
            boolean newCheckedState;
            if (Math.abs(xVelocity) > minFlingVelocity) {
                newCheckedState = xVelocity > 0;
            } else {
                newCheckedState = getTargetCheckedState();
            }
            animateChecked(newCheckedState);
        } else {
            // Re-applying the current state snaps the thumb back to its end.
            animateChecked(isChecked());
        }
    }

    /**
     * Overridable hook for changing state at the end of a drag. Here it applies the state at once.
     */
    protected void animateChecked(boolean newCheckedState) {
        setChecked(newCheckedState);
    }

    private boolean getTargetCheckedState() {
        // Uses integer halving. With a range of 24, a position of 12 or more means checked.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    private void setThumbPosition(boolean isChecked) {
        thumbPosition = isChecked ? getThumbScrollRange() : 0f;
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Reads isChecked() back after super, so thumbPosition follows the state the button
        // actually holds.
        setThumbPosition(isChecked());
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-snapping here matters because the scroll range depends on sizes measured just before.
        setThumbPosition(isChecked());

        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;

        int switchTop = 0;
        int switchBottom = 0;

        // Any vertical gravity other than CENTER_VERTICAL or BOTTOM falls to TOP. For centering
        // with paddingTop 4, height 40, paddingBottom 4 and switchHeight 20, the top is (4+40-4)/2
        // - 10 = 10 and the bottom is 30.
        int switchGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        switch (switchGravity) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int switchLeft = this.switchLeft;
        final int switchTop = this.switchTop;
        final int switchRight = this.switchRight;
        final int switchBottom = this.switchBottom;

        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(canvas);

        // The save/restore pair limits the clip to the thumb, so the thumb cannot paint over the
        // track's padding.
        canvas.save();
        trackDrawable.getPadding(tempRect);

        int left = switchLeft + tempRect.left;
        int right = switchRight - tempRect.right;
        canvas.clipRect(left, switchTop, right, switchBottom);

        thumbDrawable.getPadding(tempRect);
        // The left edge is pulled back by the thumb's own left padding, so the thumb's visible
        // content starts at left + thumbPosition. The right edge adds thumbWidth and the thumb's
        // right padding.
        int thumbLeft = left - tempRect.left + (int) (thumbPosition + 0.5f);
        int thumbRight = left + (int) (thumbPosition + 0.5f) + thumbWidth + tempRect.right;

        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getCompoundPaddingLeft() {
        // Reserves switchWidth, plus switchPadding when there is text, so the inherited text
        // layout keeps clear of the switch. The same is added on the right.
        int paddingLeft = super.getCompoundPaddingLeft() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            paddingLeft += switchPadding;
        }
        return paddingLeft;
    }

    @Override
    public int getCompoundPaddingRight() {
        int paddingRight = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            paddingRight += switchPadding;
        }
        return paddingRight;
    }

    /**
     * Travel equals switch width minus thumb width minus track padding. For example, 52 - 24 - 2 -
     * 2 = 24.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(tempRect);
        return switchWidth - thumbWidth - tempRect.left - tempRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state can be merged in without overflow.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Pushes the view's current state to both drawables so their selectors follow pressed, checked
     * and enabled.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null)
            thumbDrawable.setState(myDrawableState);
        if (trackDrawable != null)
            trackDrawable.setState(myDrawableState);

        invalidate();
    }

    /**
     * Accepting the thumb and track lets their own invalidation requests redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }
}
