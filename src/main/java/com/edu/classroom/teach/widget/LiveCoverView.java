/*
 * Frame layout that shows why a teacher's live picture is unavailable. Every constructor inflates
 * teach_live_cover_view into the layout. updateCoverStatus chooses the cover from two flags, "not
 * in the classroom" or "in the classroom with the camera closed", and returns whether it set a
 * cover. The children it looks up exist only because each constructor calls initView after super.
 */
package com.edu.classroom.teach.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.anko.g;

public class LiveCoverView extends FrameLayout {

    public static ChangeQuickRedirect patchRedirect;
    public LiveCoverView(Context context) {
        super(context);
        initView(context);
    }

    public LiveCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveCoverView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * inflate attaches the layout's children to this view, which is what lets the findViewById
     * lookups in updateCoverStatus find cover_icon and tv_status.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 18054, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 18054, new Class[]{Context.class}, Void.TYPE);
        } else {
            inflate(context, R.layout.teach_live_cover_view, this);
        }
    }

    /**
     * Returns false only when both flags are true. By then the icon's background has been cleared
     * and its size reset, but its image and the status text keep whatever they showed before.
     */
    public boolean updateCoverStatus(boolean isInClassroom, boolean isCameraOpen) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isInClassroom ? (byte) 1 : 0), (byte) (isCameraOpen ? (byte) 1 : 0)}, this, patchRedirect, false, 18055, new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{(byte) (isInClassroom ? (byte) 1 : 0), (byte) (isCameraOpen ? (byte) 1 : 0)}, this, patchRedirect, false, 18055, new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // cover_icon's layout params are cast to LinearLayout.LayoutParams, so the icon must sit
        // inside a LinearLayout; any other parent throws ClassCastException.
        ImageView imageView = findViewById(R.id.cover_icon);
        imageView.setBackground(null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The value g.a returns for 36 is used for both width and height, so the icon is square.
        layoutParams.width = g.a(getContext(), 36);
        layoutParams.height = g.a(getContext(), 36);
        imageView.setLayoutParams(layoutParams);
        // Example: (false, true) and (false, false) both show the closed-camera icon with the "not
        // in classroom" text and return true. (true, false) shows the same icon with the "camera
        // not opened" text. (true, true) returns false.
        if (isInClassroom) {
            if (isCameraOpen) {
                return false;
            }
            imageView.setImageResource(R.drawable.icon_camera_closed);
            ((TextView) findViewById(R.id.tv_status)).setText(R.string.teacher_status_not_opencamera);
            // Visibility is set only to VISIBLE here, never hidden, so if the text should
            // disappear, the caller has to hide it.
            findViewById(R.id.tv_status).setVisibility(VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.icon_camera_closed);
            ((TextView) findViewById(R.id.tv_status)).setText(R.string.teacher_status_not_inclassroom);
            findViewById(R.id.tv_status).setVisibility(VISIBLE);
        }
        return true;
    }
}
