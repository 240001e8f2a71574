/*
 * Custom FrameLayout that inflates a cover layout and switches its icons and status text according
 * to whether a camera device exists and whether the user is in the room. Every constructor runs
 * initViews, which inflates the layout and caches its child views. updateCoverState relies on
 * those cached views: it resets them, shows the pieces for the current case and reports whether
 * any cover is needed.
 */
package com.edu.classroom.teacher.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECLiveCoverView extends FrameLayout{
    public static ChangeQuickRedirect redirect;
    /**
     * Null until initViews finds them in the inflated layout; updateCoverState uses all four
     * without null checks.
     */
    private LinearLayout coverIcon = null;
    private ImageView coverIconCloseCamera = null;
    private TextView statusText = null;
    private ImageView notInRoomIcon = null;

    public ECLiveCoverView(Context context) {
        super(context);
        initViews(context);
    }

    public ECLiveCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ECLiveCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ECLiveCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Called from each constructor, so the child views are looked up before any caller can reach
     * updateCoverState.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, redirect, false, 45175).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated views under this FrameLayout, which lets
        // the findViewById calls below find them.
        inflate(context, R.layout.teach_ec_live_cover_view, this);

        coverIcon = findViewById(R.id.cover_icon);
        coverIconCloseCamera = findViewById(R.id.cover_icon_close_camera);
        statusText = findViewById(R.id.tv_status);
        notInRoomIcon = findViewById(R.id.rtc_teacher_not_in_room);
    }

    // Returns false when no cover needs to be shown.
    public boolean updateCoverState(boolean hasCameraDevice, boolean isInRoom) {
        // The two booleans are boxed as Byte 1 or 0 to fit the proxy's Object argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[] {new Byte(hasCameraDevice ? (byte) 1 : (byte) 0),
                new Byte(isInRoom ? (byte) 1 : (byte) 0)}, this, redirect, false, 45176);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Hiding everything first stops views shown by an earlier call from lingering;
        // notInRoomIcon's visibility is never touched here.
        coverIcon.setVisibility(View.GONE);
        coverIconCloseCamera.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        if (hasCameraDevice) {
            // Camera present and in room: no cover, and all three views stay hidden from the reset
            // above.
            if (isInRoom) {
                return false;
            }
            // Camera present but not in room: show the close-camera icon with the not-opencamera
            // status text; returns true.
            coverIconCloseCamera.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.teacher_status_not_opencamera);
        } else {
            // No camera device: isInRoom is ignored, so updateCoverState(false, true) also shows
            // the cover icon group, sets the not-in-room drawable and returns true.
            coverIcon.setVisibility(View.VISIBLE);
            notInRoomIcon.setImageDrawable(getResources().getDrawable(R.drawable.rtc_teacher_not_in_room));
            // The status text stays hidden in this case, as the reset above already left it.
            statusText.setVisibility(View.GONE);
        }
        return true;
    }
}
