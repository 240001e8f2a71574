/*
 * Draws a recording progress track in one of two modes chosen by drawState. In mode 1, a bar grows
 * with currentDuration across a track spanning maxDuration, with dividers after an optional prefix
 * and after each speed model, plus an optional anchor mark. In mode 2, recorded segments share the
 * width by proportion, and the current one shows its own progress and extra-model dividers.
 * onMeasure derives the width, track height and cap radius that every draw method reads. Two
 * ValueAnimators supply alpha values for a pulsing divider and a flash overlay.
 */
package com.edu.android.daliketang.videohomework.ui.control.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.daliketang.exam.video_homework.R;
import com.edu.android.daliketang.videohomework.record.config.RecordDefaults;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.shortvideo.ShortVideoDisplayUtils;
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension;
import com.ss.android.ugc.tools.utils.DimensionUtils;
import com.ss.android.vesdk.VERecordData;

import java.util.List;

import org.jetbrains.anko.g;

public class RecordProgressView extends View {
    /**
     * Each method calls PatchProxy with this redirect first and returns without running its body
     * when the result reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * In mode 1 this includes the prefix duration when one is set, and it is compared with
     * maxDuration to choose between the background line and the right end cap.
     */
    protected long currentDuration;
    /**
     * In mode 2 the whole in-segment overlay is skipped when this is negative. The progress bar
     * itself needs a positive value.
     */
    protected long currentSegmentProgress;

    protected Paint linePaint;
    protected Paint segmentPaint;
    protected Paint progressPaint;
    private Paint prefixPaint;
    private Paint tailPaint;
    /**
     * Each divider is a rectangle that ends at its x coordinate, running from x minus this width
     * to x.
     */
    private int dividerWidth = 0;
    protected Paint dividerPaint;
    protected Paint highlightPaint;
    protected Paint flashPaint;
    private Paint anchorTextPaint;
    /**
     * Set in onMeasure. trackHeight is a third of the measured height, and trackRadius is half of
     * that; trackRadius is the radius of the rounded caps and the y of the background line.
     */
    private long trackHeight;
    private long trackRadius;

    private long anchorDuration = RecordDefaults.defaultDuration;
    protected long maxDuration = RecordDefaults.defaultDuration;
    protected List<TimeSpeedModelExtension> speedModels;
    protected List<TimeSpeedModelExtension> extraSpeedModels;
    protected List<VERecordData.VERecordSegmentData> recordSegments;
    protected int currentSegmentIndex;
    /**
     * An optional leading part drawn in its own colour. Its duration is added to currentDuration
     * and shifts every mode-1 divider.
     */
    private TimeSpeedModelExtension prefixSpeedModel;
    private boolean needDrawAnchor = false;
    private String anchorString = "15s";
    /**
     * This must match anchorString, so setAnchorString measures the text again.
     */
    private long anchorTextWidth;
    private ValueAnimator pulseAnimator;
    private ValueAnimator flashAnimator;

    private long viewWidth;

    /**
     * These factors run from 0 to 1, are written by the animators, and are multiplied by 255 when
     * the highlight and flash paints are used.
     */
    protected float pulseAlpha = 0f;
    protected float flashAlpha = 0f;
    protected boolean showHighlight;

    // 1: speed model progress, 2: recorded segments
    protected int drawState = 1;

    public RecordProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dividerWidth = (int) DimensionUtils.dpToPx(getContext(), 3);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DimensionUtils.dpToPx(context, 6));
        linePaint.setColor(getResources().getColor(R.color.video_homework_progress_segment_bg));

        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setColor(getResources().getColor(R.color.video_homework_tools_reverse_secondary));
        // 255 * 0.34 truncates to 86, so finished segments look dimmer than the progress bar,
        // which uses the same colour.
        segmentPaint.setAlpha((int) (255 * 0.34f));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(R.color.video_homework_tools_reverse_secondary));

        prefixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        prefixPaint.setColor(getResources().getColor(R.color.video_homework_rs4));

        tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tailPaint.setColor(getResources().getColor(R.color.video_homework_switch_shoot));

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(getResources().getColor(R.color.video_homework_mustt_s1_s2));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.video_homework_mustt_s1_s2));

        flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flashPaint.setStyle(Paint.Style.FILL);
        flashPaint.setColor(getResources().getColor(R.color.video_homework_mustt_s1_s2));

        anchorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchorTextPaint.setStyle(Paint.Style.FILL);
        anchorTextPaint.setColor(getResources().getColor(R.color.video_homework_mustt_s1_s2));
        anchorTextPaint.setTextSize(g.b(getContext(), 12));
        anchorTextPaint.setShadowLayer(4, 0, 2, getResources().getColor(R.color.video_homework_rs6_30));

        anchorTextWidth = (long) anchorTextPaint.measureText(anchorString);

        // Runs from 1 to 0 in 350 ms and reverses forever, so pulseAlpha keeps swinging between
        // full and zero.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(350);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(this::updatePulseAlpha);

        // Rises from 0 to 1 and back in 700 ms with no repeat, giving a single flash.
        flashAnimator = ValueAnimator.ofFloat(0, 1, 0).setDuration(700);
        flashAnimator.addUpdateListener(this::updateFlashAlpha);
    }

    private void updatePulseAlpha(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 17113).isSupported) {
            return;
        }
        // Stores the new alpha and invalidates so that the next onDraw uses it.
        pulseAlpha = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void updateFlashAlpha(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 17112).isSupported) {
            return;
        }
        flashAlpha = (float) animation.getAnimatedValue();
        invalidate();
    }

    public void setMaxDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 17093).isSupported) {
            return;
        }
        maxDuration = duration;
        // Only a new layout is requested. The new maximum takes effect in durationToX at the next
        // draw.
        requestLayout();
    }

    public void setAnchorDuration(long duration) {
        anchorDuration = duration;
    }

    public void setAnchorString(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 17094).isSupported) {
            return;
        }
        anchorString = text;
        anchorTextWidth = (long) anchorTextPaint.measureText(anchorString);
    }

    public void setNeedDrawAnchor(boolean needDrawAnchor) {
        this.needDrawAnchor = needDrawAnchor;
    }

    public void setSpeedModels(List<TimeSpeedModelExtension> speedModels, long lastSegmentDuration) {
        if (PatchProxy.proxy(new Object[]{speedModels, lastSegmentDuration}, this, changeQuickRedirect, false, 17095).isSupported) {
            return;
        }
        this.speedModels = speedModels;
        // Adding the prefix makes currentDuration count from the start of the track; for example,
        // 5000 recorded after a 3000 prefix gives 8000.
        if (prefixSpeedModel != null) {
            currentDuration = lastSegmentDuration + prefixSpeedModel.getDuration();
        } else {
            currentDuration = lastSegmentDuration;
        }
        // Switches back to mode 1. postInvalidate lets this setter run off the UI thread.
        drawState = 1;
        postInvalidate();
    }

    public void setSpeedModelsWithPrefix(List<TimeSpeedModelExtension> speedModels, long lastSegmentDuration, TimeSpeedModelExtension prefixModel) {
        if (PatchProxy.proxy(new Object[]{speedModels, lastSegmentDuration, prefixModel}, this, changeQuickRedirect, false, 17096).isSupported) {
            return;
        }
        // The prefix must be stored before delegating, because setSpeedModels reads it to compute
        // currentDuration. Passing null clears it.
        prefixSpeedModel = prefixModel;
        setSpeedModels(speedModels, lastSegmentDuration);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17101).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Uses integer division: a measured height of 30 gives trackHeight 10 and trackRadius 5,
        // and a height of 31 gives the same values.
        trackHeight = getMeasuredHeight() / 3;
        trackRadius = (trackHeight >> 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17102).isSupported) {
            return;
        }
        // Mode 2 draws only the segments, with no mode-1 dividers and no anchor.
        if (drawState == 2) {
            drawSegments(canvas);
            return;
        }
        long progressX = durationToX(currentDuration);

        // The empty part of the track is drawn only up to the maximum. Past it, the bar spans the
        // width and gets a right cap instead.
        if (currentDuration <= maxDuration) {
            canvas.drawLine(progressX, trackRadius, viewWidth, trackRadius, linePaint);
        }

        drawProgress(canvas, progressX);
        drawDividers(canvas);
    }

    public void drawDividers(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17103).isSupported) {
            return;
        }
        // Offsets accumulate in duration units and are converted to x for each divider. Dividers
        // at or beyond the right edge are skipped.
        long offsetX = 0;
        if (prefixSpeedModel != null) {
            offsetX += prefixSpeedModel.getDuration();
            int x = (int) durationToX(offsetX);
            if (x < viewWidth) {
                canvas.drawRect(x - dividerWidth, 0, x, trackHeight, dividerPaint);
            }
        }
        if (speedModels != null) {
            for (int i = 0; i < speedModels.size(); i++) {
                TimeSpeedModelExtension model = speedModels.get(i);
                // The prefix counts with its raw duration, but each model counts through
                // calculateRealTime of its duration and speed.
                offsetX += (long) TimeSpeedModelExtension.calculateRealTime(model.getDuration(), model.getSpeed());
                int x = (int) durationToX(offsetX);
                if (x < viewWidth) {
                    canvas.drawRect(x - dividerWidth, 0, x, trackHeight, dividerPaint);
                }
            }
            // The anchor is attempted whenever speed models are set, and otherwise only when
            // needDrawAnchor is on. shouldShowAnchor still decides whether it appears.
            drawAnchor(canvas);
        } else if (needDrawAnchor) {
            drawAnchor(canvas);
        }
    }

    public void drawProgress(Canvas canvas, long progressX) {
        if (PatchProxy.proxy(new Object[]{canvas, progressX}, this, changeQuickRedirect, false, 17104).isSupported) {
            return;
        }
        if (prefixSpeedModel == null) {
            drawPlainProgress(canvas, progressX);
        } else {
            drawPrefixProgress(canvas, progressX);
        }
    }

    private void drawPrefixProgress(Canvas canvas, long progressX) {
        if (PatchProxy.proxy(new Object[]{canvas, progressX}, this, changeQuickRedirect, false, 17105).isSupported) {
            return;
        }
        long prefixX = durationToX(prefixSpeedModel.getDuration());

        canvas.save();
        // Clipping to the strip one radius wide keeps only the left half of the circle, which
        // forms the rounded start of the bar.
        canvas.clipRect(0, 0, trackRadius, trackHeight);
        canvas.drawCircle(trackRadius, trackRadius, trackRadius, prefixPaint);
        canvas.restore();

        canvas.drawRect(trackRadius, 0, prefixX, trackHeight, prefixPaint);

        // The tail colour appears only past the prefix. It stops at viewWidth - trackRadius so it
        // never covers the right cap area.
        if (progressX > prefixX) {
            canvas.drawRect(prefixX, 0,
                    Math.min(progressX, viewWidth - trackRadius), trackHeight, tailPaint);
        }

        // The right rounded cap is drawn only once the recording passes maxDuration, so the bar
        // reads as full.
        if (currentDuration > maxDuration) {
            canvas.save();
            canvas.clipRect(viewWidth - trackRadius, 0, viewWidth, trackHeight);
            canvas.drawCircle(viewWidth - trackRadius, trackRadius, trackRadius, tailPaint);
            canvas.restore();
        }
    }

    private void drawPlainProgress(Canvas canvas, long progressX) {
        if (PatchProxy.proxy(new Object[]{canvas, progressX}, this, changeQuickRedirect, false, 17106).isSupported) {
            return;
        }
        // Nothing is drawn until progressX reaches at least 1, so zero progress leaves the track
        // bare.
        if (progressX > 0) {
            canvas.save();
            canvas.clipRect(0, 0, trackRadius, trackHeight);
            canvas.drawCircle(trackRadius, trackRadius, trackRadius, progressPaint);
            canvas.restore();
            canvas.drawRect(trackRadius, 0,
                    Math.min(progressX, viewWidth - trackRadius), trackHeight, progressPaint);
        }

        if (currentDuration > maxDuration) {
            canvas.save();
            canvas.clipRect(viewWidth - trackRadius, 0, viewWidth, trackHeight);
            canvas.drawCircle(viewWidth - trackRadius, trackRadius, trackRadius, progressPaint);
            canvas.restore();
        }
    }

    public void drawSegments(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17107).isSupported) {
            return;
        }
        // The scale is pixels per unit of the segments' c values, so the segments share viewWidth
        // in proportion. For example, width 600 with c values 10000 and 20000 gives 0.02, and
        // widths 200 and 400.
        float scale = computeScale(recordSegments);
        float currentX = 0;
        for (int i = 0; i < recordSegments.size(); i++) {
            VERecordData.VERecordSegmentData data = recordSegments.get(i);
            // The pixel width is truncated to an int, so small remainders are lost as currentX
            // accumulates.
            int x = (int) (data.c * scale);
            if (i == currentSegmentIndex) {
                // A butt cap makes the current segment's background end flush with its neighbours.
                // The cap setting stays on linePaint afterwards.
                linePaint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawLine(currentX, trackRadius, currentX + x, trackRadius, linePaint);
                if (extraSpeedModels != null && currentSegmentProgress >= 0) {
                    // Passing scale * 1000 means each unit of progress spans 1000 units of c. For
                    // example, scale 0.02 and progress 5 place the bar end 100 px into the
                    // segment.
                    drawSegmentProgress(canvas, currentX, currentX + x, scale * 1000, currentSegmentProgress);
                }
                if (showHighlight) {
                    // The flash covers the whole current segment, at an opacity that follows
                    // flashAlpha.
                    flashPaint.setAlpha((int) (255 * flashAlpha));
                    canvas.drawRect(currentX, 0, currentX + x, trackHeight, flashPaint);
                }
                currentX += x;
            } else {
                // A first segment that is not current gets a left cap. The last gets a right cap
                // and stretches to viewWidth - trackRadius, which absorbs the truncation
                // leftovers. Middle segments are plain rectangles.
                if (i == 0) {
                    canvas.save();
                    canvas.clipRect(0, 0, trackRadius, trackHeight);
                    canvas.drawCircle(trackRadius, trackRadius, trackRadius, segmentPaint);
                    canvas.restore();
                    canvas.drawRect(trackRadius, 0,
                            Math.min(x, viewWidth - trackRadius), trackHeight, segmentPaint);
                } else if (i == recordSegments.size() - 1) {
                    canvas.save();
                    canvas.clipRect(viewWidth - trackRadius, 0, viewWidth, trackHeight);
                    canvas.drawCircle(viewWidth - trackRadius, trackRadius, trackRadius, segmentPaint);
                    canvas.restore();
                    canvas.drawRect(currentX, 0, viewWidth - trackRadius, trackHeight, segmentPaint);
                } else {
                    canvas.drawRect(currentX, 0, currentX + x, trackHeight, segmentPaint);
                }
                currentX += x;
                // The divider after segment i sits at the new currentX. The one just before the
                // current segment pulses with pulseAlpha, others use dividerPaint, and no divider
                // follows the last segment.
                if (i == currentSegmentIndex - 1) {
                    highlightPaint.setAlpha((int) (255 * pulseAlpha));
                    canvas.drawRect(currentX - dividerWidth, 0,
                            currentX, trackHeight, highlightPaint);
                } else if (i != recordSegments.size() - 1) {
                    canvas.drawRect(currentX - dividerWidth, 0,
                            currentX, trackHeight, dividerPaint);
                }
            }
        }
    }

    private void drawSegmentProgress(Canvas canvas, float startX, float endX, float scale, long progress) {
        if (PatchProxy.proxy(new Object[]{canvas, startX, endX, scale, progress}, this, changeQuickRedirect, false, 17108).isSupported) {
            return;
        }
        // The bar needs positive progress. The extra-model dividers below are drawn either way.
        if (progress > 0) {
            float currentX = startX + progress * scale;
            float progressX = Math.min(currentX, endX);
            float rectStartX;
            // The first segment starts at x 0, so the bar gets a left cap there and its rectangle
            // starts after the cap.
            if (currentSegmentIndex == 0) {
                canvas.save();
                canvas.clipRect(0, 0, trackRadius, trackHeight);
                canvas.drawCircle(trackRadius, trackRadius, trackRadius, progressPaint);
                canvas.restore();
                rectStartX = startX + trackRadius;
            } else {
                // When progress fills the last segment, a right cap is drawn and the rectangle
                // stops before it.
                if (currentX >= endX && currentSegmentIndex == recordSegments.size() - 1) {
                    canvas.save();
                    canvas.clipRect(endX - trackRadius, 0, endX, trackHeight);
                    canvas.drawCircle(endX - trackRadius, trackRadius, trackRadius, progressPaint);
                    canvas.restore();
                    progressX = endX - trackRadius;
                }
                rectStartX = startX;
            }
            canvas.drawRect(rectStartX, 0, progressX, trackHeight, progressPaint);
        }

        if (extraSpeedModels != null) {
            for (int i = 0; i < extraSpeedModels.size(); i++) {
                TimeSpeedModelExtension speedModel = extraSpeedModels.get(i);
                // The cast truncates the real time before it is multiplied by the scale. Each
                // model advances startX to where it meets the next one inside the segment.
                startX += (long) TimeSpeedModelExtension.calculateRealTime(speedModel.getDuration(), speedModel.getSpeed()) * scale;
                // Dividers are clamped to endX. In the last segment, one that reaches endX is
                // skipped so that it does not sit on the rounded end.
                if (currentSegmentIndex != recordSegments.size() - 1 || startX < endX) {
                    float dividerX = Math.min(startX, endX);
                    canvas.drawRect(dividerX - dividerWidth, 0, dividerX, trackHeight, dividerPaint);
                }
            }
        }
    }

    private void drawAnchor(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17109).isSupported) {
            return;
        }
        if (shouldShowAnchor()) {
            // Marks the anchor duration on the track with a line and its label.
            long anchorPosition = getLongVideoAnchorPosition();
            // The mark is 4 px wide, from anchorPosition - 2 to + 2. Its label is centred on the
            // mark's left edge and placed at getY() plus twice trackHeight, minus the display
            // offset.
            long center = anchorPosition - 2;
            canvas.drawRect(center, 0, anchorPosition + 2, trackHeight, dividerPaint);
            canvas.drawText(anchorString,
                    center - anchorTextWidth / 2,
                    getY() + trackHeight * 2 - ShortVideoDisplayUtils.getVerticalOffset(getContext()), anchorTextPaint);
        }
    }

    private long durationToX(long duration) {
        // Uses double math to avoid overflow in duration * viewWidth. For example, max 60000,
        // width 600 and duration 15000 give 150. A maxDuration of 0 yields infinity or NaN, which
        // the cast turns into Long.MAX_VALUE or 0.
        return (long) (1.0 * duration * viewWidth / maxDuration);
    }

    private float computeScale(List<VERecordData.VERecordSegmentData> segments) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{segments}, this, changeQuickRedirect, false, 17110);
        if (result.isSupported) {
            return (Float) result.result;
        }
        long realDuration = 0;
        for (int i = 0; i < segments.size(); i++) {
            realDuration += segments.get(i).c;
        }
        // An empty list or a zero total makes this a float division by zero, giving infinity, or
        // NaN when the width is also 0.
        return (float) viewWidth / realDuration;
    }

    private boolean shouldShowAnchor() {
        // The anchor shows only when maxDuration exceeds 30000, and only until currentDuration
        // reaches anchorDuration.
        return maxDuration > 30 * 1000 && currentDuration < anchorDuration;
    }

    private long getLongVideoAnchorPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17111);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The anchor x is mapped with the same proportion as the progress bar, so it lines up with
        // the matching duration.
        return durationToX(anchorDuration);
    }

}
