// Stand-in for PhotoDraweeView (me.relex.photodraweeview): a Fresco SimpleDraweeView that shows a photo whole, fitted
// and centred, and tells a tap listener where it was tapped. update(w, h) takes the loaded image's size and fits it.
// Pinch zoom is not part of this stand-in.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private OnViewTapListener tapListener;
    private boolean enableDraweeMatrix = true;
    private int imageWidth;
    private int imageHeight;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) { this(context, null); }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                return tapListener != null;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) { tapListener = listener; }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        invalidate();
    }

    /** the loaded image's size: the image is then shown whole, fitted and centred */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        enableDraweeMatrix = true;
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
