/*
 * Wraps a SeekBar in a ConstraintLayout and lays small circular tag markers over it, one per
 * TagData, placed by each tag's playback start time as a fraction of the seek bar's max. Progress
 * changes flow through a wrapping listener that recolours markers as passed or normal before
 * forwarding to the caller's listener. Tapping a marker notifies the TagSeekBarListener, reports
 * an event and opens a popup whose delete and play buttons dismiss it and call back again. Call
 * setMax before addTags, and setOnSeekBarChangeListener before progress moves, since marker
 * placement and recolouring depend on them.
 */
package com.edu.classroom.teach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.TimeFormatter;
import com.edu.classroom.playback.model.TagData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jetbrains.anko.g;

public class TagSeekBar extends ConstraintLayout {
    /**
     * Each method below first passes this field and a per-method number to PatchProxy.isSupport;
     * when that returns true, the call goes to PatchProxy.accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only one popup is referenced at a time; each new one replaces the last after dismissing it,
     * and detaching from the window clears it.
     */
    private PopupWindow popupWindow;
    private SeekBar seekBar;
    private Context context;
    private TagSeekBarListener listener;
    /**
     * Maps each tag to its marker view, so lookups depend on TagData equality; adding a tag equal
     * to one already held replaces the entry while the earlier view stays in the layout.
     */
    private Map<TagData, View> tagViews = new HashMap();
    /**
     * Progress units covered by one marker; zero means not computed yet, so it is worked out on
     * the first laid-out progress change and then kept even if max or width later change.
     */
    private long tagOffset = 0L;
    /**
     * When true, tapping a marker still closes any open popup and notifies the listener, but no
     * new popup is shown.
     */
    private boolean rejectClick = false;

    public TagSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout to the widget itself, so the internal
        // seek bar is found among its children.
        View view = inflater.inflate(R.layout.teach_tag_seek_bar, this);
        seekBar = view.findViewById(R.id.tagInternalSeekBar);
    }

    public TagSeekBar(Context context) {
        this(context, null);
    }

    public TagSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRejectClick(boolean rejectClick) {
        this.rejectClick = rejectClick;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public int getProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18070, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18070, new Class[0], Integer.TYPE);
        } else {
            return this.seekBar.getProgress();
        }
    }

    public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, patchRedirect, false, 18071, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, patchRedirect, false, 18071, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.seekBar.setProgress(progress);
        }
    }

    public void setMax(int max) {
        if (PatchProxy.isSupport(new Object[]{max}, this, patchRedirect, false, 18072, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{max}, this, patchRedirect, false, 18072, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.seekBar.setMax(max);
        }
    }

    public void setSecondaryProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, patchRedirect, false, 18073, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, patchRedirect, false, 18073, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * The caller's listener is wrapped rather than set directly; the wrapper is the only path to
     * updateTagStates, so marker colours change only after this has been called, even with null.
     */
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener seekBarListener) {
        if (PatchProxy.isSupport(new Object[]{seekBarListener}, this, patchRedirect, false, 18074, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{seekBarListener}, this, patchRedirect, false, 18074, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE);
        } else {
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.isSupport(new Object[]{seekBar, progress, fromUser ? (byte) 1 : 0}, this, patchRedirect, false, 18083, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar, progress, fromUser ? (byte) 1 : 0}, this, patchRedirect, false, 18083, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    } else {
                        // Markers are recoloured before the caller hears of the change, for both
                        // user drags and setProgress calls.
                        TagSeekBar.this.updateTagStates(progress);
                        if (seekBarListener != null) {
                            seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                        }

                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, patchRedirect, false, 18084, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, patchRedirect, false, 18084, new Class[]{SeekBar.class}, Void.TYPE);
                    } else {
                        if (seekBarListener != null) {
                            seekBarListener.onStartTrackingTouch(seekBar);
                        }

                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, patchRedirect, false, 18085, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, patchRedirect, false, 18085, new Class[]{SeekBar.class}, Void.TYPE);
                    } else {
                        if (seekBarListener != null) {
                            seekBarListener.onStopTrackingTouch(seekBar);
                        }

                    }
                }
            });
        }
    }

    private void showTagPopup(View view, final TagData tagData) {
        if (PatchProxy.isSupport(new Object[]{view, tagData}, this, patchRedirect, false, 18075, new Class[]{View.class, TagData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, tagData}, this, patchRedirect, false, 18075, new Class[]{View.class, TagData.class}, Void.TYPE);
        } else {
            // Dismissing first keeps a single popup on screen, and runs even when clicks are
            // rejected, so an open popup still closes.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }

            if (this.rejectClick) {
                return;
            }

            LayoutInflater li = LayoutInflater.from(this.context);
            View v = li.inflate(R.layout.teach_tag_popup_layout, null);
            SimpleDraweeView tagImgView = v.findViewById(R.id.tagImgView);
            tagImgView.setImageURI(tagData.getTagImgUrl());
            TextView textView = v.findViewById(R.id.tagPlayTimeTv);
            textView.setText(TimeFormatter.formatDuration(tagData.getPlaybackStartTime()));
            TextView deleteTagTv = v.findViewById(R.id.deleteTagTv);
            // Each button captures this tag, so the popup acts on the marker it was opened from.
            deleteTagTv.setOnClickListener((view1) -> {
                this.onDeleteTagClicked(tagData, view1);
            });
            ImageView tagPlayBtn = v.findViewById(R.id.tagPlayBtn);
            tagPlayBtn.setOnClickListener((view1) -> {
                this.onPlayTagClicked(tagData, view1);
            });
            this.popupWindow = new PopupWindow(v, g.a(this.context, 184), g.a(this.context, 176));
            this.popupWindow.setOutsideTouchable(true);
            // The popup drops below the tapped marker, shifted left by half of the
            // g.a(this.context, 172) value.
            this.popupWindow.showAsDropDown(view, -g.a(this.context, 172) / 2, 0);
        }
    }

    private void onDeleteTagClicked(TagData tagData, View view) {
        if (PatchProxy.isSupport(new Object[]{tagData, view}, this, patchRedirect, false, 18082, new Class[]{TagData.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagData, view}, this, patchRedirect, false, 18082, new Class[]{TagData.class, View.class}, Void.TYPE);
        } else {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }

            // The view is removed from the layout before the map entry so the lookup still finds
            // it; the listener hears of the deletion last, after the marker is gone.
            this.removeView(this.tagViews.get(tagData));
            this.tagViews.remove(tagData);
            if (this.listener != null) {
                this.listener.onTagDeleted(tagData);
            }

        }
    }

    private void onPlayTagClicked(TagData tagData, View view) {
        if (PatchProxy.isSupport(new Object[]{tagData, view}, this, patchRedirect, false, 18081, new Class[]{TagData.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagData, view}, this, patchRedirect, false, 18081, new Class[]{TagData.class, View.class}, Void.TYPE);
        } else {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }

            if (this.listener != null) {
                this.listener.onTagPlayRequested(tagData);
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18076, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }

            // Clearing the reference means the next showTagPopup starts with no popup to dismiss.
            this.popupWindow = null;
        }
    }

    private void updateTagStates(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, patchRedirect, false, 18077, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, patchRedirect, false, 18077, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Before layout the width is zero, which would divide by zero in the offset, so the
            // update is skipped until the view is measured.
            if (this.getWidth() == 0) {
                return;
            }

            // Progress span covered by a 12dp tag marker, computed once the width is known
            if (this.tagOffset == 0L) {
                // Example: if m.b(this.context, 12.0F) returns 36, width is 1080 and max is 3000,
                // the offset is 36 / 1080 * 3000 = 100; a result that truncates to 0 is recomputed
                // on the next call.
                this.tagOffset = (long) ((float) m.b(this.context, 12.0F) / (float) this.getWidth() * (float) this.seekBar.getMax());
            }

            Iterator iterator = this.tagViews.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<TagData, View> entry = (Entry) iterator.next();
                // A tag counts as passed only once progress is beyond its start plus the offset;
                // with offset 100, a tag at 500 stays normal at progress 600 and turns passed at
                // 601.
                if (((TagData) entry.getKey()).getPlaybackStartTime() + this.tagOffset < (long) progress) {
                    ((View) entry.getValue()).setBackgroundResource(R.drawable.tag_passed_circle);
                } else {
                    ((View) entry.getValue()).setBackgroundResource(R.drawable.tag_normal_circle);
                }
            }

        }
    }

    /**
     * Does nothing for a null or empty list. Each marker reads seekBar max when added, so markers
     * keep their place if max changes later.
     */
    public void addTags(List<TagData> tagData) {
        if (PatchProxy.isSupport(new Object[]{tagData}, this, patchRedirect, false, 18078, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagData}, this, patchRedirect, false, 18078, new Class[]{List.class}, Void.TYPE);
        } else {
            if (tagData != null && tagData.size() > 0) {
                Iterator iterator = tagData.iterator();

                while (iterator.hasNext()) {
                    final TagData tag = (TagData) iterator.next();
                    final View tagView = new View(this.context);
                    tagView.setId(View.generateViewId());
                    tagView.setBackgroundResource(R.drawable.tag_normal_circle);
                    tagView.setOnClickListener((view) -> {
                        this.onTagMarkClicked(tag, tagView, view);
                    });
                    this.tagViews.put(tag, tagView);
                    ConstraintSet set = new ConstraintSet();
                    // Tying top, bottom, start and end to the parent centres the marker vertically
                    // and lets the horizontal bias slide it across the full width.
                    set.connect(tagView.getId(), 4, 0, 4, 0);
                    set.connect(tagView.getId(), 6, 0, 6, 0);
                    set.connect(tagView.getId(), 3, 0, 3, 0);
                    set.connect(tagView.getId(), 7, 0, 7, 0);
                    set.constrainHeight(tagView.getId(), g.a(this.context, 12));
                    set.constrainWidth(tagView.getId(), g.a(this.context, 12));
                    int max = this.seekBar.getMax();
                    // Example: max 3000 and start time 750 give bias 0.25, a quarter of the way
                    // along; the long start time is cast to int first.
                    int tagTime = (int) tag.getPlaybackStartTime();
                    float bias = (float) tagTime * 1.0F / (float) max;
                    set.setHorizontalBias(tagView.getId(), bias);
                    this.addView(tagView);
                    // Applying after addView lets the constraints take hold on the new child; new
                    // markers start in the normal state until the next progress change recolours
                    // them.
                    set.applyTo(this);
                }

            }
        }
    }

    /**
     * The listener hears the selection and the click_mark event is reported before the popup
     * opens, so both happen even when rejectClick blocks the popup.
     */
    private void onTagMarkClicked(TagData tagData, View tagView, View view) {
        if (PatchProxy.isSupport(new Object[]{tagData, tagView, view}, this, patchRedirect, false, 18080, new Class[]{TagData.class, View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagData, tagView, view}, this, patchRedirect, false, 18080, new Class[]{TagData.class, View.class, View.class}, Void.TYPE);
        } else {
            if (this.listener != null) {
                this.listener.onTagSelected(tagData);
            }

            Map<String, Object> map = new HashMap();
            map.put("enter_from", "playback");
            EventReporter.report("click_mark", map);
            this.showTagPopup(tagView, tagData);
        }
    }

    public void setTagSeekBarListener(TagSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * The Boolean is unboxed for setEnabled, so passing null throws a NullPointerException; only
     * the seek bar is toggled, not the tag markers.
     */
    public void setEnable(Boolean enable) {
        if (PatchProxy.isSupport(new Object[]{enable}, this, patchRedirect, false, 18079, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enable}, this, patchRedirect, false, 18079, new Class[]{Boolean.class}, Void.TYPE);
        } else {
            this.seekBar.setEnabled(enable);
        }
    }

    /**
     * Callbacks from marker interaction: onTagSelected on tapping a marker, onTagDeleted after its
     * marker is removed, onTagPlayRequested from the popup's play button.
     */
    public interface TagSeekBarListener {
        void onTagDeleted(TagData tagData);

        void onTagSelected(TagData tagData);

        void onTagPlayRequested(TagData tagData);
    }
}
