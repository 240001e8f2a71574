/*
 * Lays a transparent frame over its parent with a 60dp-high tool bar at the bottom. The bar's
 * buttons drive a DoodleManager: undo, redo, clear, and switching between pen and eraser.
 * setDoodleManager stores the manager and registers this view with it. The click handlers
 * dereference that manager, so it must be set before any button is tapped. setUndoEnable and
 * setRedoEnable forward to the bar, which shows or hides the matching button on the UI thread.
 * Each method first asks PatchProxy whether patchRedirect supplies a replacement, and if it does,
 * runs that instead of the body.
 */
package com.edu.android.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.doodle.convert.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoodleActionView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in the constructor, so it exists before setUndoEnable or setRedoEnable can forward
     * to it.
     */
    private ActionBar actionBar;
    /**
     * Null until setDoodleManager runs. The bar's click handlers read it through the outer-class
     * reference.
     */
    private DoodleManager doodleManager;

    public DoodleActionView(Context context) {
        // Delegates with null attrs so both constructors build the same bar.
        this(context, null);
    }

    public DoodleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        actionBar = new ActionBar(getContext());
        // LayoutParams here is FrameLayout's, which carries gravity. The width wraps the bar's
        // contents and the height is fixed at 60dp. With only BOTTOM set, the FrameLayout places
        // the bar at the bottom-left.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) DensityUtils.dpToPx(context, 60));
        params.gravity = Gravity.BOTTOM;
        addView(actionBar, params);
    }

    public void setDoodleManager(DoodleManager doodleManager) {
        if (PatchProxy.isSupport(new Object[]{doodleManager}, this,
                patchRedirect, false, 3566, new Class[]{DoodleManager.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{doodleManager}, this,
                    patchRedirect, false, 3566, new Class[]{DoodleManager.class},
                    Void.TYPE);
            return;
        }
        // The field is assigned before the manager is used. A null argument therefore clears the
        // field and then throws at setActionView.
        this.doodleManager = doodleManager;
        doodleManager.setActionView(this);
    }

    public void setUndoEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 3567, new Class[]{Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 3567, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        // Only forwards the call. The visibility change happens later on the UI thread, inside
        // ActionBar.setUndoEnable.
        actionBar.setUndoEnable(enable);
    }

    public void setRedoEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 3568, new Class[]{Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 3568, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        actionBar.setRedoEnable(enable);
    }

    /**
     * Inner, non-static class, so its click handlers reach the outer doodleManager field. Its
     * children run left to right: the toggle handle, then buttonRow. buttonRow holds a 1px white
     * divider before each of undo, redo, clear, pen and eraser.
     */
    class ActionBar extends LinearLayout {
        public static ChangeQuickRedirect patchRedirect;
        private Context context;
        private LinearLayout buttonRow;
        private ToggleHandle toggleHandle;
        private TextView undoButton;
        private TextView redoButton;
        private TextView clearButton;
        private TextView penButton;
        private TextView eraserButton;
        /**
         * Horizontal padding, in dp, on each side of every button label. It is converted with
         * DensityUtils.dpToPx at each use.
         */
        private int paddingDp = 12;

        public ActionBar(Context context) {
            super(context);
            // Must come before setupViews, which builds every child view from this field. The
            // paddingDp initializer has already run by this point.
            this.context = context;
            setOrientation(LinearLayout.HORIZONTAL);
            setupViews();

        }

        public void setUndoEnable(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 3569, new Class[]{Boolean.TYPE},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                        patchRedirect, false, 3569, new Class[]{Boolean.TYPE},
                        Void.TYPE);
                return;
            }
            // Posting defers the change to the UI thread's queue, so this method may be called
            // from another thread. Successive calls apply in the order they were posted.
            post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {

                    if (PatchProxy.isSupport(new Object[0], this,
                            patchRedirect, false, 3580, new Class[0],
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this,
                                patchRedirect, false, 3580, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    // true shows the undo button. false sets it GONE, so the following buttons
                    // close the gap, but its divider stays in the row.
                    if (enable) {
                        undoButton.setVisibility(VISIBLE);
                    } else {
                        undoButton.setVisibility(GONE);
                    }
                }
            });

        }

        public void setRedoEnable(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 3570, new Class[]{Boolean.TYPE},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                        patchRedirect, false, 3570, new Class[]{Boolean.TYPE},
                        Void.TYPE);
                return;
            }
            // Same deferral as setUndoEnable. Only redoButton's visibility changes; its divider is
            // left untouched.
            post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {

                    if (PatchProxy.isSupport(new Object[0], this,
                            patchRedirect, false, 3581, new Class[0],
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this,
                                patchRedirect, false, 3581, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    if (enable) {
                        redoButton.setVisibility(VISIBLE);
                    } else {
                        redoButton.setVisibility(GONE);
                    }
                }
            });
        }

        void setupViews() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3571, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3571, new Class[0],
                        Void.TYPE);
                return;
            }
            // Order matters here. buttonRow must exist before the create methods add to it, and
            // all five buttons must exist before highlightPen and the listeners use them.
            setBackgroundResource(R.drawable.doodle_action_bg);
            buttonRow = new LinearLayout(context);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);

            // The handle is added to the bar before buttonRow, so it sits at the left with the row
            // to its right.
            toggleHandle = createToggleHandle();

            // LayoutParams resolves to LinearLayout's, inherited by ActionBar, not the enclosing
            // FrameLayout's.
            LayoutParams rowParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(buttonRow, rowParams);
            // These calls fix the row order as undo, redo, clear, pen, eraser, whatever order the
            // create methods are declared in.
            undoButton = createUndoButton();
            redoButton = createRedoButton();
            clearButton = createClearButton();
            penButton = createPenButton();
            eraserButton = createEraserButton();
            // Starts in pen mode visually. Only the colours change here: no manager is known yet,
            // so its eraser mode is not set.
            highlightPen();
            // The bar starts with undo and redo hidden. Both calls post their change, so the
            // buttons stay visible until the queued runnables run.
            setUndoEnable(false);
            setRedoEnable(false);
            toggleHandle.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3582, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3582, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    // Toggles only between VISIBLE and GONE, so a row left INVISIBLE is not
                    // changed by the handle. GONE collapses the row, and the wrap-content bar
                    // shrinks to the 50dp handle.
                    if (buttonRow.getVisibility() == View.VISIBLE) {
                        buttonRow.setVisibility(View.GONE);
                    } else if (buttonRow.getVisibility() == View.GONE) {
                        buttonRow.setVisibility(View.VISIBLE);
                    }
                }
            });
            undoButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3583, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3583, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    // The undo work happens in DoodleManager. This bar changes the button's
                    // visibility only when setUndoEnable is called.
                    doodleManager.undo();
                }
            });
            redoButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3584, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3584, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    doodleManager.redo();
                }
            });
            clearButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3585, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3585, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    doodleManager.clear();
                }
            });
            penButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3586, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3586, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    // The colours update before the manager's mode changes. The highlight tracks
                    // the last tool button tapped, not a value read back from the manager.
                    highlightPen();
                    doodleManager.setEraserMode(false);
                }
            });
            eraserButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            patchRedirect, false, 3587, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                patchRedirect, false, 3587, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    highlightEraser();
                    doodleManager.setEraserMode(true);
                }
            });
        }

        /**
         * Marks the active tool with red text and the other with white. highlightEraser is its
         * mirror, so after either call exactly one of the two is red.
         */
        private void highlightPen() {
            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3572, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3572, new Class[0],
                        Void.TYPE);
                return;
            }
            penButton.setTextColor(Color.RED);
            eraserButton.setTextColor(Color.WHITE);
        }

        private void highlightEraser() {
            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3573, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3573, new Class[0],
                        Void.TYPE);
                return;
            }
            eraserButton.setTextColor(Color.RED);
            penButton.setTextColor(Color.WHITE);
        }

        /**
         * Adds the handle directly to the bar, not to buttonRow, so hiding the row leaves it in
         * place. The LinearLayoutCompat params are converted by the LinearLayout parent, keeping
         * the 50dp width and full height.
         */
        private ToggleHandle createToggleHandle() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3574, new Class[0],
                    ToggleHandle.class)) {
                return (ToggleHandle) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3574, new Class[0],
                        ToggleHandle.class);
            }
            ToggleHandle toggleHandle1 = new ToggleHandle(context);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                    (int) DensityUtils.dpToPx(context, 50), ViewGroup.LayoutParams.MATCH_PARENT);
            addView(toggleHandle1, params);
            return toggleHandle1;
        }

        private TextView createUndoButton() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3575, new Class[0],
                    TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3575, new Class[0],
                        TextView.class);
            }
            // Each create method adds a 1px-wide white divider to buttonRow and then its button.
            // Reordering the calls in setupViews moves each divider with its button.
            View divider = new View(context);
            divider.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonRow.addView(divider, params);
            TextView button = new TextView(context);
            // Labels are literal text, not string resources. setTextSize(13) is in sp, TextView's
            // default unit.
            button.setText("上一步");
            button.setTextColor(Color.WHITE);
            button.setPadding((int) DensityUtils.dpToPx(context, paddingDp), 0, (int) DensityUtils.dpToPx(context, paddingDp), 0);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Undo alone uses CENTER_VERTICAL where the others use CENTER. With full-height params
            // in a horizontal row, both lay out the same.
            rowParams.gravity = Gravity.CENTER_VERTICAL;
            buttonRow.addView(button, rowParams);
            return button;
        }

        private TextView createEraserButton() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3576, new Class[0],
                    TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3576, new Class[0],
                        TextView.class);
            }
            View divider = new View(context);
            divider.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonRow.addView(divider, params);
            TextView button = new TextView(context);
            button.setText("橡皮");
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setPadding((int) DensityUtils.dpToPx(context, paddingDp), 0, (int) DensityUtils.dpToPx(context, paddingDp), 0);
            button.setTextSize(13);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rowParams.gravity = Gravity.CENTER;
            buttonRow.addView(button, rowParams);
            return button;
        }

        private TextView createRedoButton() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3577, new Class[0],
                    TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3577, new Class[0],
                        TextView.class);
            }
            View divider = new View(context);
            divider.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonRow.addView(divider, params);
            TextView button = new TextView(context);
            button.setText("下一步");
            button.setGravity(Gravity.CENTER);
            button.setPadding((int) DensityUtils.dpToPx(context, paddingDp), 0, (int) DensityUtils.dpToPx(context, paddingDp), 0);
            button.setTextColor(Color.WHITE);
            button.setTextSize(13);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rowParams.gravity = Gravity.CENTER;
            buttonRow.addView(button, rowParams);
            return button;
        }

        private TextView createClearButton() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3578, new Class[0],
                    TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3578, new Class[0],
                        TextView.class);
            }
            View divider = new View(context);
            divider.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonRow.addView(divider, params);
            TextView button = new TextView(context);
            button.setText("清屏");
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setPadding((int) DensityUtils.dpToPx(context, paddingDp), 0, (int) DensityUtils.dpToPx(context, paddingDp), 0);
            button.setTextSize(13);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rowParams.gravity = Gravity.CENTER;
            buttonRow.addView(button, rowParams);
            return button;
        }

        private TextView createPenButton() {

            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3579, new Class[0],
                    TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3579, new Class[0],
                        TextView.class);
            }
            View divider = new View(context);
            divider.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonRow.addView(divider, params);
            TextView button = new TextView(context);
            button.setText("画笔");
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setTextSize(13);
            button.setPadding((int) DensityUtils.dpToPx(context, paddingDp), 0, (int) DensityUtils.dpToPx(context, paddingDp), 0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rowParams.gravity = Gravity.CENTER;
            buttonRow.addView(button, rowParams);
            return button;
        }

        /**
         * A plain view used as the handle area. Taps on it reach the click listener set in
         * setupViews.
         */
        class ToggleHandle extends View {

            public static ChangeQuickRedirect patchRedirect;
            ToggleHandle(Context context) {
                super(context);
            }

            @Override
            public void onDraw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this,
                        patchRedirect, false, 3588, new Class[]{Canvas.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this,
                            patchRedirect, false, 3588, new Class[]{Canvas.class},
                            Void.TYPE);
                    return;
                }
                super.onDraw(canvas);
                // Fills the whole handle area with gray after the default drawing.
                canvas.drawColor(Color.GRAY);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {

                if (PatchProxy.isSupport(new Object[]{event}, this,
                        patchRedirect, false, 3589, new Class[]{MotionEvent.class},
                        Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this,
                            patchRedirect, false, 3589, new Class[]{MotionEvent.class},
                            Boolean.TYPE);
                }
                event.getAction();
                // The default handling turns a tap into the click that toggles buttonRow, since
                // setting a click listener made this view clickable.
                return super.onTouchEvent(event);
            }
        }
    }
}
