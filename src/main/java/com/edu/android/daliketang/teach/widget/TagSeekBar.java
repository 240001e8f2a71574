/*
 * Wraps a SeekBar in a ConstraintLayout and places small circular tag markers along it, one per
 * TagData, each positioned by the tag's playback start time relative to the bar's max. Progress
 * changes go through the wrapper installed by setOnSeekBarChangeListener, which recolors the
 * markers the playhead has passed and then forwards the change to the caller's callback. Tapping a
 * marker notifies the TagActionListener, reports an event and opens a PopupWindow with the tag
 * image, its start time and delete and play buttons; those buttons close the popup and call the
 * listener again. The tagViews map links each TagData to its marker and is what recoloring and
 * deletion work from.
 */
package com.edu.android.daliketang.teach.widget;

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

import com.bytedance.common.utility.DisplayUtils;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.playback.model.TagData;
import com.edu.classroom.base.utils.TimeFormatter;
import com.edu.android.daliketang.teach.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagSeekBar extends ConstraintLayout {


    public interface TagActionListener {
        void onTagDelete(TagData tagData);

        void onTagClick(TagData tagData);

        void onTagPlay(TagData tagData);
    }

    private SeekBar seekBar;
    /**
     * The map is keyed by TagData, so lookups depend on TagData's equals and hashCode.
     */
    private Map<TagData, View> tagViews = new HashMap<>();

    private Context context;

    /**
     * One marker width (12dp) in progress units, computed by updateTagStates; 0 means it has not
     * been computed yet.
     */
    private long offsetTime = 0;

    private TagActionListener listener;
    /**
     * Only one popup is tracked, and opening a new one closes the old one first.
     */
    private PopupWindow popupWindow;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, a marker tap still notifies the listener, reports the event and closes any open
     * popup, but no new popup opens.
     */
    private boolean rejectClick = false;

    public void setRejectClick(boolean rejectClick) {
        this.rejectClick = rejectClick;
    }

    public TagSeekBar(Context context) {
        this(context, null);
    }

    public TagSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.teach_tag_seek_bar, this);
        seekBar = view.findViewById(R.id.tagInternalSeekBar);
    }

    /**
     * Setting a listener directly on the returned SeekBar replaces the wrapper from
     * setOnSeekBarChangeListener, so the markers stop being recolored.
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

    public int getProgress() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7189, new Class[]{}, Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7189, new Class[]{}, Integer.TYPE)).intValue();
        } else {
            return seekBar.getProgress();
        }
    }

    public void setProgress(int progress) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7190, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7190, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Call this before setTags, because marker positions are computed from the max at that moment
     * and are not updated when the max changes later.
     */
    public void setMax(int max) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(max)}, this, changeQuickRedirect, false, 7191, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(max)}, this, changeQuickRedirect, false, 7191, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            seekBar.setMax(max);
        }
    }

    public void setSecondaryProgress(int progress) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7192, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7192, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Markers are recolored only through the wrapper installed here, so this must be called for
     * them to change state; a null callback is allowed. The wrapper replaces any listener set
     * earlier on the inner SeekBar.
     */
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener callback) {
        if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7193, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7193, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE);
        } else {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(PatchProxy.isSupport(new Object[]{seekBar, Integer.valueOf(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7201, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{seekBar, Integer.valueOf(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7201, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    } else {
                        // update tag states
                        updateTagStates(progress);
                        // The caller is told after the markers are recolored, so they already
                        // match the new progress; calls to setProgress in code also arrive here,
                        // with fromUser false.
                        if (callback != null) {
                            callback.onProgressChanged(seekBar, progress, fromUser);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if(PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 7202, new Class[]{SeekBar.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 7202, new Class[]{SeekBar.class}, Void.TYPE);
                    } else if (callback != null) {
                        callback.onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 7203, new Class[]{SeekBar.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 7203, new Class[]{SeekBar.class}, Void.TYPE);
                    } else if (callback != null) {
                        callback.onStopTrackingTouch(seekBar);
                    }
                }
            });
        }
    }

    private void showPopup(View tagView, TagData tagData) {
        if(PatchProxy.isSupport(new Object[]{tagView, tagData}, this, changeQuickRedirect, false, 7194, new Class[]{View.class, TagData.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tagView, tagData}, this, changeQuickRedirect, false, 7194, new Class[]{View.class, TagData.class}, Void.TYPE);
        } else {
            // The popup is closed before the rejectClick check, so a rejected tap still closes any
            // open popup.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (rejectClick) return;
            View popupView = LayoutInflater.from(context).inflate(R.layout.teach_tag_popup_layout, null);
            SimpleDraweeView tagImgView = popupView.findViewById(R.id.tagImgView);
            tagImgView.setImageURI(tagData.getTagImgUrl());
            TextView tagPlayTimeTv = popupView.findViewById(R.id.tagPlayTimeTv);
            tagPlayTimeTv.setText(TimeFormatter.formatDuration(tagData.getPlaybackStartTime()));
            TextView deleteTv = popupView.findViewById(R.id.deleteTagTv);
            deleteTv.setOnClickListener((v) -> {
                this.onDeleteClick(tagData, v);
            });
            ImageView tagPlayBtn = popupView.findViewById(R.id.tagPlayBtn);
            tagPlayBtn.setOnClickListener((v) -> {
                this.onPlayClick(tagData, v);
            });
            popupWindow = new PopupWindow(popupView, (int) DisplayUtils.dpToPx(context, 184), (int) DisplayUtils.dpToPx(context, 176));
            popupWindow.setOutsideTouchable(true);
            // The x offset is minus half of 172dp, which is 86dp left of the marker's left edge;
            // with a 184dp popup over a 12dp marker, the popup's center lands at -86 + 92 = 6dp,
            // which is the marker's center.
            popupWindow.showAsDropDown(tagView, -(int) DisplayUtils.dpToPx(context, 176 - 4) / 2, 0);
        }
    }

    private void onDeleteClick(TagData tagData, View view) {
        if(PatchProxy.isSupport(new Object[]{tagData, view}, this, changeQuickRedirect, false, 7200, new Class[]{TagData.class, View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tagData, view}, this, changeQuickRedirect, false, 7200, new Class[]{TagData.class, View.class}, Void.TYPE);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The marker is removed from the layout and from the map before the listener is told,
            // so the listener sees a bar that no longer has that tag.
            removeView(tagViews.get(tagData));
            tagViews.remove(tagData);
            if (listener != null) {
                listener.onTagDelete(tagData);
            }
        }
    }

    /**
     * Does not move the progress itself; it only closes the popup and tells the listener.
     */
    private void onPlayClick(TagData tagData, View view) {
        if(PatchProxy.isSupport(new Object[]{tagData, view}, this, changeQuickRedirect, false, 7199, new Class[]{TagData.class, View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tagData, view}, this, changeQuickRedirect, false, 7199, new Class[]{TagData.class, View.class}, Void.TYPE);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (listener != null) {
                listener.onTagPlay(tagData);
            }
        }
    }


    /**
     * Closing the popup here keeps it from staying on screen after this view leaves the window;
     * setting it to null makes the next tap build a new popup.
     */
    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7195, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7195, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    private void updateTagStates(int progress) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7196, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 7196, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Computed at the first progress change, from the width at that moment, and computed
            // again on a later call if the result is 0. For example, at 3x density 12dp is 36px;
            // with a width of 1200px and a max of 600000, offsetTime = 36 / 1200 * 600000 = 18000.
            if (offsetTime == 0) {
                offsetTime = (long) ((DisplayUtils.dpToPx(context, 12) / getWidth()) * seekBar.getMax());
            }
            for (Map.Entry<TagData, View> entry : tagViews.entrySet()) {
                // A marker counts as passed only when progress is beyond its start time plus one
                // marker width. With offsetTime at 18000, a tag at 100000 stays normal at progress
                // 118000 and turns passed at 118001; seeking backwards turns it normal again.
                if (entry.getKey().getPlaybackStartTime() + offsetTime < progress) {
                    entry.getValue().setBackgroundResource(R.drawable.tag_passed_circle);
                } else {
                    entry.getValue().setBackgroundResource(R.drawable.tag_normal_circle);
                }
            }
        }
    }

    public void setTags(List<TagData> tags) {
        if(PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, 7197, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, 7197, new Class[]{List.class}, Void.TYPE);
        } else {
            // A null or empty list returns without changing the existing markers; any other list
            // adds its markers alongside the ones already there.
            if (tags == null || tags.size() <= 0) return;
            for (TagData data : tags) {
                View tagView = new View(context);
                // The generated id lets the ConstraintSet refer to each marker.
                tagView.setId(View.generateViewId());
                tagView.setBackgroundResource(R.drawable.tag_normal_circle);
                tagView.setOnClickListener((v) -> {
                    this.onTagClick(data, tagView, v);
                });
                tagViews.put(data, tagView);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.connect(tagView.getId(), 4, 0, 4, 0);
                constraintSet.connect(tagView.getId(), 6, 0, 6, 0);
                constraintSet.connect(tagView.getId(), 3, 0, 3, 0);
                constraintSet.connect(tagView.getId(), 7, 0, 7, 0);
                // Markers are 12dp square, the same 12dp that updateTagStates uses for offsetTime.
                constraintSet.constrainHeight(tagView.getId(), (int) DisplayUtils.dpToPx(context, 12));
                constraintSet.constrainWidth(tagView.getId(), (int) DisplayUtils.dpToPx(context, 12));
                int progressMax = seekBar.getMax();
                // The bias is start time divided by max: a tag at 150000 with a max of 600000 gets
                // a bias of 0.25. The start time is cast to int before the division.
                float percent = (float) ((int) data.getPlaybackStartTime() * 1f / progressMax);
                constraintSet.setHorizontalBias(tagView.getId(), percent);
                addView(tagView);
                // applyTo runs after addView because the constraints are applied to children
                // already in this layout.
                constraintSet.applyTo(this);
            }
        }
    }

    /**
     * anchorView is the marker the popup is placed under; view is the clicked view passed in by
     * the click listener, which is the same marker.
     */
    private void onTagClick(TagData data, View anchorView, View view) {
        if(PatchProxy.isSupport(new Object[]{data, anchorView, view}, this, changeQuickRedirect, false, 7198, new Class[]{TagData.class, View.class, View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data, anchorView, view}, this, changeQuickRedirect, false, 7198, new Class[]{TagData.class, View.class, View.class}, Void.TYPE);
        } else {
            // The listener hears the tap even when rejectClick stops the popup from opening.
            if (listener != null) {
                listener.onTagClick(data);
            }
            Map<String, Object> params = new HashMap<>();
            // This event is reported on every marker tap, including taps that rejectClick stops
            // from opening a popup.
            params.put("enter_from", "playback");
            EventReporter.onEvent("click_mark", params);
            showPopup(anchorView, data);
        }
    }

    public void setTagSeekBarListener(TagActionListener listener) {
        this.listener = listener;
    }

}
