/*
 * Draws a circular progress indicator: a track arc, a filled disc inside it, a gradient progress
 * arc over the track and, when enabled, a centred percentage label. Progress is clamped to
 * 0..maxProgress and stored both as the raw value and as sweepAngle. updateProgress and
 * setDisableAngle change that state, optionally through a ValueAnimator, and invalidate so that
 * onDraw redraws from it. While an animation runs, displayedProgress follows the animated sweep
 * and the OnProgressChangeListener is called on each animation update, whereas progress already
 * holds the target. Many methods begin with a PatchProxy check that, when it reports isSupported,
 * returns early and skips the method's own steps.
 */
package com.edu.android.daliketang.exam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.edu.android.daliketang.exam.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

public class CircleProgress extends View {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Receives progress notifications from updateProgress; when it is null, notifyProgressChanged
    * drops them.
    */
   private OnProgressChangeListener onCircleProgressInter;
   private int centerX;
   private int centerY;
   private Paint paint;
   /**
    * Angle where both arcs begin, in Canvas degrees with 0 at three o'clock; the constructors' -90
    * starts at the top, but XML inflation falls back to 0 when the attribute is absent.
    */
   private int startAngle;
   /**
    * When false, both arcs are drawn with negated sweeps, so they run counterclockwise from
    * startAngle.
    */
   private boolean clockwise;
   /**
    * Target value, clamped to 0..maxProgress; it is set at once even when the change is animated.
    */
   private float progress;
   private float maxProgress;
   /**
    * Value matching the sweep currently drawn; during an animation it trails progress and is
    * passed to the listener as the first argument.
    */
   private float displayedProgress;
   // progress mapped onto a 0..3600 scale
   private float sweepAngle;
   /**
    * Colours for the progress arc's SweepGradient, which needs as many colours as
    * gradientPositions has stops, here three.
    */
   private int[] gradientColors;
   private float[] gradientPositions;
   /**
    * Degrees cut out of the ring; both arcs span 360 minus this value, and only setDisableAngle
    * clamps it to 0..360.
    */
   private int disableAngle;
   /**
    * When non-null, this is used for the progress arc instead of the sweep gradient.
    */
   private Shader progressShader;
   /**
    * Selects round stroke caps on both arcs.
    */
   private boolean round;
   /**
    * Default animation choice for setProgress; it also decides whether setDisableAngle animates.
    */
   private boolean useAnimation;
   /**
    * Animation length in milliseconds for both progress and disabled-angle animations.
    */
   private int duration;
   public boolean enabled;
   /**
    * Fill colour of the disc drawn inside the ring.
    */
   private int neiYuanColor;
   /**
    * Radius of the stroke's centre line in pixels; a negative value makes onDraw derive it from
    * the view size on the first draw.
    */
   private int ringRadius;
   private int ringWidth;
   private int ringColor;
   private int ringProgressColor;
   /**
    * When false, the percentage label drops its fraction by truncating to int.
    */
   private boolean decimal;
   /**
    * Number of decimal places that computePercent keeps for the label.
    */
   private int decimalPointLength;
   private boolean showPercentText;
   private int textColor;
   private int textSize;
   /**
    * Last percentage computed for the label; only drawPercentText writes it, so it stays 0 until a
    * label is drawn.
    */
   private double progressPercent;
   private final int fullAngle = 3600;
   private int secondaryColor;

   /**
    * Builds the view in code: field defaults, then initAttributes with null, which applies
    * initDefaults and initPaint but reads no attributes.
    */
   public CircleProgress(Context context) {
      super(context);
      this.startAngle = -90;
      this.clockwise = true;
      this.progress = 10.0F;
      this.displayedProgress = this.progress;
      this.maxProgress = 100.0F;
      // With the defaults, 10 * 3600 / 100 gives a sweep of 360, a tenth of the scale.
      this.sweepAngle = this.displayedProgress * 3600.0F / this.maxProgress;
      this.gradientColors = new int[]{ContextCompat.getColor(this.getContext(), R.color.green1_1_quater), ContextCompat.getColor(this.getContext(), R.color.green1), ContextCompat.getColor(this.getContext(), R.color.green1_1_quater)};
      this.gradientPositions = new float[]{0.0F, 0.94F, 1.0F};
      this.disableAngle = 0;
      this.round = true;
      this.useAnimation = true;
      this.duration = 1000;
      this.enabled = true;
      this.decimal = true;
      this.decimalPointLength = 1;
      this.showPercentText = false;
      this.initAttributes((AttributeSet)null);
   }

   /**
    * Inflation constructor: the same field defaults, which initAttributes then overrides with any
    * XML attributes.
    */
   public CircleProgress(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.startAngle = -90;
      this.clockwise = true;
      this.progress = 10.0F;
      this.displayedProgress = this.progress;
      this.maxProgress = 100.0F;
      this.sweepAngle = this.displayedProgress * 3600.0F / this.maxProgress;
      this.gradientColors = new int[]{ContextCompat.getColor(this.getContext(), R.color.green1_1_quater), ContextCompat.getColor(this.getContext(), R.color.green1), ContextCompat.getColor(this.getContext(), R.color.green1_1_quater)};
      this.gradientPositions = new float[]{0.0F, 0.94F, 1.0F};
      this.disableAngle = 0;
      this.round = true;
      this.useAnimation = true;
      this.duration = 1000;
      this.enabled = true;
      this.decimal = true;
      this.decimalPointLength = 1;
      this.showPercentText = false;
      this.initAttributes(attrs);
   }

   /**
    * defStyleAttr reaches only the View constructor; initAttributes reads attributes without a
    * default style.
    */
   public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.startAngle = -90;
      this.clockwise = true;
      this.progress = 10.0F;
      this.displayedProgress = this.progress;
      this.maxProgress = 100.0F;
      this.sweepAngle = this.displayedProgress * 3600.0F / this.maxProgress;
      this.gradientColors = new int[]{ContextCompat.getColor(this.getContext(), R.color.green1_1_quater), ContextCompat.getColor(this.getContext(), R.color.green1), ContextCompat.getColor(this.getContext(), R.color.green1_1_quater)};
      this.gradientPositions = new float[]{0.0F, 0.94F, 1.0F};
      this.disableAngle = 0;
      this.round = true;
      this.useAnimation = true;
      this.duration = 1000;
      this.enabled = true;
      this.decimal = true;
      this.decimalPointLength = 1;
      this.showPercentText = false;
      this.initAttributes(attrs);
   }

   /**
    * Applies code defaults and sets up the paint, then reads XML attributes when attrs is given.
    * Several attribute fallbacks differ from the code defaults: startAngle is 0 instead of -90,
    * showPercentText is true instead of false, ringColor is transparent, ringProgressColor falls
    * back to white, and textColor is always set to white.
    */
   private void initAttributes(AttributeSet attrs) {
      if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 8444).isSupported) {
         return;
      }
      // initPaint must run before any draw step, since every step reuses this paint; initDefaults
      // gives the null-attrs path its colours, width and text size.
      this.initDefaults();
      this.initPaint();
      if (attrs != null) {
         TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgress);
         this.neiYuanColor = typedArray.getColor(R.styleable.CircleProgress_neiYuanColor, this.getTransparentColor());
         // getDimension returns pixels and the cast truncates; the -1 fallback keeps onDraw's
         // derive-from-size behaviour.
         this.ringRadius = (int)typedArray.getDimension(R.styleable.CircleProgress_ringRadius, -1.0F);
         this.ringWidth = (int)typedArray.getDimension(R.styleable.CircleProgress_ringWidth, 30.0F);
         this.ringColor = typedArray.getColor(R.styleable.CircleProgress_ringColor, ContextCompat.getColor(this.getContext(), R.color.transparent));
         this.ringProgressColor = typedArray.getColor(R.styleable.CircleProgress_ringProgressColor, ContextCompat.getColor(this.getContext(), R.color.white));
         this.secondaryColor = ContextCompat.getColor(this.getContext(), R.color.circle_progress_secondary_color);
         this.startAngle = typedArray.getInteger(R.styleable.CircleProgress_startAngle, 0);
         this.clockwise = typedArray.getBoolean(R.styleable.CircleProgress_isClockwise, true);
         this.progress = typedArray.getFloat(R.styleable.CircleProgress_progress, 10.0F);
         this.maxProgress = typedArray.getFloat(R.styleable.CircleProgress_maxProgress, 100.0F);
         // A zero or negative maximum becomes 0, which the sweep computation below treats as an
         // empty ring rather than dividing by it; any positive progress is then clamped to 0 as
         // well.
         if (this.maxProgress <= 0.0F) {
            this.maxProgress = 0.0F;
         }

         // Clamping uses the already corrected maximum; for example, progress 150 with max 100
         // becomes 100.
         if (this.progress > this.maxProgress) {
            this.progress = this.maxProgress;
         } else if (this.progress < 0.0F) {
            this.progress = 0.0F;
         }

         this.displayedProgress = this.progress;
         // For example, progress 25 with max 50 gives 25 * 3600 / 50 = 1800, half the scale.
         this.sweepAngle = this.maxProgress > 0.0F ? this.displayedProgress * 3600.0F / this.maxProgress : 0.0F;
         // Unlike setDisableAngle, this does not clamp the attribute, so a value above 360 makes
         // getEffectiveDegree negative.
         this.disableAngle = typedArray.getInteger(R.styleable.CircleProgress_disableAngle, 0);
         this.round = typedArray.getBoolean(R.styleable.CircleProgress_isRound, true);
         this.useAnimation = typedArray.getBoolean(R.styleable.CircleProgress_useAnimation, true);
         this.duration = typedArray.getInteger(R.styleable.CircleProgress_duration, 1000);
         this.decimal = typedArray.getBoolean(R.styleable.CircleProgress_isDecimal, true);
         this.decimalPointLength = typedArray.getInteger(R.styleable.CircleProgress_decimalPointLength, 1);
         this.showPercentText = typedArray.getBoolean(R.styleable.CircleProgress_isShowPercentText, true);
         this.textColor = ContextCompat.getColor(this.getContext(), R.color.white);
         // Text colour and size come from fixed values here, not from attributes.
         this.textSize = this.getDef_TextSize();
         // The TypedArray is recycled only after the last attribute read.
         typedArray.recycle();
      }
   }

   private int getTransparentColor() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8445);
      if (result.isSupported) {
         return (Integer)result.result;
      }
      return ContextCompat.getColor(this.getContext(), R.color.transparent);
   }

   /**
    * Same 17 dp conversion that initDefaults applies.
    */
   private int getDef_TextSize() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8446);
      if (result.isSupported) {
         return (Integer)result.result;
      }
      return this.dpToPx(this.getContext(), 17.0F);
   }

   /**
    * Base paint shared by every draw step; each step sets its own colour and style before drawing.
    */
   private void initPaint() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8447).isSupported) {
         return;
      }
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setColor(-1);
      this.paint.setStyle(Paint.Style.FILL);
   }

   /**
    * ringRadius -1 marks the radius as not set, so onDraw computes it from the view size.
    */
   private void initDefaults() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8448).isSupported) {
         return;
      }
      this.neiYuanColor = ContextCompat.getColor(this.getContext(), R.color.transparent);
      this.ringRadius = -1;
      this.ringWidth = 30;
      this.ringColor = ContextCompat.getColor(this.getContext(), R.color.top_color2);
      this.ringProgressColor = ContextCompat.getColor(this.getContext(), R.color.green1);
      this.textSize = this.dpToPx(this.getContext(), 17.0F);
      this.textColor = ContextCompat.getColor(this.getContext(), R.color.green1);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8449).isSupported) {
         return;
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // getSize ignores the spec mode, so for a side that is not wrapped an AT_MOST limit is taken
      // as the exact size.
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      // A wrapped side gets a fixed 200 raw pixels, not dp. When both sides are exact, the super
      // measurement stands. Layout params must be set.
      if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
         this.setMeasuredDimension(200, 200);
      } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
         this.setMeasuredDimension(200, heightSize);
      } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
         this.setMeasuredDimension(widthSize, 200);
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8450).isSupported) {
         return;
      }
      super.onDraw(canvas);
      // Smaller side of the padded content area, so the ring fits both dimensions.
      int diameter = Math.min(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
      // The radius is derived once and stored, so later size changes keep the first value; for a
      // 200 x 200 view without padding and ringWidth 30, it becomes (200 - 30) / 2 = 85, which
      // puts the stroke's outer edge at 100.
      if (this.ringRadius < 0) {
         this.ringRadius = (diameter - this.ringWidth) / 2;
      }

      // The centre comes from the full view size, not the padded area, so uneven padding shrinks
      // the diameter but does not move the ring.
      this.centerX = this.getWidth() / 2;
      this.centerY = this.getHeight() / 2;
      // The order sets the layering: track first, then the inner disc, then the progress arc over
      // the track, with the label on top.
      this.drawTrack(canvas);
      this.drawBackground(canvas);
      this.drawProgressArc(canvas);
      if (this.showPercentText) {
         this.drawPercentText(canvas);
      }
   }

   private void drawPercentText(Canvas canvas) {
      if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8451).isSupported) {
         return;
      }
      // The reset clears any style, stroke or shader left by earlier steps, so the text is drawn
      // as plain filled glyphs.
      this.paint.reset();
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      // Multiplying progress by 100 before dividing yields a percentage: progress 10 with max 100
      // gives 1000 / 100 = 10.0 and the text 10.0%, while a zero maximum gives 0.0.
      this.progressPercent = this.computePercent((double)(this.progress * 100.0F), (double)this.maxProgress, this.decimalPointLength);
      String text = this.progressPercent + "%";
      if (!this.decimal) {
         // The cast truncates, so 99.9 becomes 99%.
         text = (int)this.progressPercent + "%";
      }

      Rect textRect = new Rect();
      this.paint.setTextSize((float)this.textSize);
      this.paint.setColor(this.textColor);
      this.paint.getTextBounds(text, 0, text.length(), textRect);
      // The x position centres the measured text width, and adding half the font ascent to the
      // baseline roughly centres the glyphs vertically on centerY.
      float ascent = Math.abs(this.paint.getFontMetrics().ascent);
      canvas.drawText(text + "", (float)(this.centerX - textRect.width() / 2), (float)this.centerY + ascent / 2.0F, this.paint);
   }

   /**
    * Fills the disc inside the ring, with a radius that stops at the stroke's inner edge: radius
    * 85 and width 30 give 70, while the stroke covers 70 to 100.
    */
   private void drawBackground(Canvas canvas) {
      if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8452).isSupported) {
         return;
      }
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setColor(this.neiYuanColor);
      this.paint.setStyle(Paint.Style.FILL);
      canvas.drawCircle((float)this.centerX, (float)this.centerY, (float)(this.ringRadius - this.ringWidth / 2), this.paint);
   }

   /**
    * Draws the progress part of the ring with a SweepGradient centred on the measured view centre;
    * once the shader is set, it rather than the paint colour supplies the arc's colours.
    */
   private void drawProgressArc(Canvas canvas) {
      if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8453).isSupported) {
         return;
      }
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setColor(this.ringProgressColor);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth((float)this.ringWidth);
      this.paint.setShader((Shader)null);
      RectF oval = new RectF((float)(this.centerX - this.ringRadius), (float)(this.centerY - this.ringRadius), (float)(this.centerX + this.ringRadius), (float)(this.centerY + this.ringRadius));
      SweepGradient gradient = new SweepGradient((float)(this.getMeasuredWidth() / 2), (float)(this.getMeasuredHeight() / 2), this.gradientColors, this.gradientPositions);
      this.paint.setShader(gradient);
      // A non-null progressShader replaces the gradient just set.
      if (this.progressShader != null) {
         this.paint.setShader(this.progressShader);
      }

      if (this.round) {
         this.paint.setStrokeCap(Paint.Cap.ROUND);
      }

      // Scales the stored sweep by the usable degrees and divides by 3600, rounded to 2 decimals:
      // sweep 360 with no disabled angle gives 360 * 360 / 3600 = 36 degrees, and with
      // disableAngle 60 it gives 360 * 300 / 3600 = 30 degrees.
      float sweepAngle = (float)this.computePercent((double)(this.sweepAngle * (float)this.getEffectiveDegree()), 3600.0D, 2);
      if (!this.clockwise) {
         sweepAngle *= -1.0F;
      }

      canvas.drawArc(oval, (float)this.startAngle, sweepAngle, false, this.paint);
      // Resetting drops the shader, stroke cap and stroke width, so the next frame's track starts
      // from a bare paint.
      this.paint.reset();
   }

   /**
    * Draws the unfilled track across the whole usable ring, from startAngle over
    * getEffectiveDegree degrees; the paint is not reset afterwards, and drawBackground sets the
    * colour and style it needs itself.
    */
   private void drawTrack(Canvas canvas) {
      if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8454).isSupported) {
         return;
      }
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth((float)this.ringWidth);
      this.paint.setColor(this.ringColor);
      RectF oval = new RectF((float)(this.centerX - this.ringRadius), (float)(this.centerY - this.ringRadius), (float)(this.centerX + this.ringRadius), (float)(this.centerY + this.ringRadius));
      if (this.round) {
         this.paint.setStrokeCap(Paint.Cap.ROUND);
      }

      float sweepAngle = (float)this.getEffectiveDegree();
      if (!this.clockwise) {
         sweepAngle *= -1.0F;
      }

      canvas.drawArc(oval, (float)this.startAngle, sweepAngle, false, this.paint);
   }

   /**
    * Degrees the ring may occupy; this is 0 when the whole circle is disabled, and then both arcs
    * have zero sweep.
    */
   public int getEffectiveDegree() {
      return 360 - this.disableAngle;
   }

   public float getProgress() {
      return this.progress;
   }

   /**
    * Uses useAnimation to choose between an animated and an immediate update.
    */
   public void setProgress(float progress) {
      if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 8456).isSupported) {
         return;
      }
      this.updateProgress(progress, this.useAnimation);
   }

   public int getDisableAngle() {
      return this.disableAngle;
   }

   /**
    * Clamps the angle to 0..360 and either animates from the previous value or redraws at once; no
    * progress listener is notified.
    */
   public void setDisableAngle(int disableAngle) {
      if (PatchProxy.proxy(new Object[]{new Integer(disableAngle)}, this, changeQuickRedirect, false, 8457).isSupported) {
         return;
      }
      // Captured before the new value is stored, so the animation starts from what is drawn now.
      int oldAngle = this.disableAngle;
      if (disableAngle > 360) {
         this.disableAngle = 360;
      } else if (disableAngle < 0) {
         this.disableAngle = 0;
      } else {
         this.disableAngle = disableAngle;
      }

      if (this.useAnimation) {
         ValueAnimator animator = ValueAnimator.ofInt(new int[]{oldAngle, this.disableAngle});
         animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8483).isSupported) {
                  return;
               }
               // Each frame writes the field directly, so getDisableAngle returns intermediate
               // values while the animation runs.
               CircleProgress.this.disableAngle = (Integer)animation.getAnimatedValue();
               CircleProgress.this.invalidate();
            }
         });
         animator.setInterpolator(new AccelerateDecelerateInterpolator());
         animator.setDuration((long)this.duration);
         animator.start();
      } else {
         this.invalidate();
      }
   }

   public int getStartAngle() {
      return this.startAngle;
   }

   /**
    * Clamps progress, recomputes sweepAngle, then either animates the sweep from its current value
    * or applies it at once; in both cases the listener receives the displayed value, the target
    * and the maximum.
    */
   public void updateProgress(float progress, boolean isAnim) {
      if (PatchProxy.proxy(new Object[]{new Float(progress), new Byte((byte)(isAnim ? 1 : 0))}, this, changeQuickRedirect, false, 8459).isSupported) {
         return;
      }
      // Starting from the current sweep, which may be mid-animation, keeps the ring from jumping
      // back.
      float oldAngle = this.sweepAngle;
      if (progress > this.maxProgress) {
         this.progress = this.maxProgress;
      } else if (progress < 0.0F) {
         this.progress = 0.0F;
      } else {
         this.progress = progress;
      }

      // A zero maximum yields an empty ring instead of a division by zero.
      this.sweepAngle = this.maxProgress > 0.0F ? this.progress * 3600.0F / this.maxProgress : 0.0F;
      if (isAnim) {
         ValueAnimator animator = ValueAnimator.ofFloat(new float[]{oldAngle, this.sweepAngle});
         animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8484).isSupported) {
                  return;
               }
               CircleProgress.this.sweepAngle = (Float)animation.getAnimatedValue();
               // Converts the animated sweep back to a value: animating from 360 to 1800 with max
               // 100, a frame at 1080 reports 1080 * 100 / 3600 = 30.
               CircleProgress.this.displayedProgress = CircleProgress.this.sweepAngle * CircleProgress.this.maxProgress / 3600.0F;
               CircleProgress.this.invalidate();
               CircleProgress.this.notifyProgressChanged(CircleProgress.this.displayedProgress, CircleProgress.this.progress, CircleProgress.this.maxProgress);
            }
         });
         animator.setInterpolator(new AccelerateDecelerateInterpolator());
         animator.setDuration((long)this.duration);
         animator.start();
      } else {
         // Without animation, the displayed value jumps straight to the target and the listener is
         // told once.
         this.displayedProgress = this.progress;
         this.invalidate();
         this.notifyProgressChanged(this.displayedProgress, this.progress, this.maxProgress);
      }
   }

   public int getNeiYuanColor() {
      return this.neiYuanColor;
   }

   public int getRingRadius() {
      return this.ringRadius;
   }

   public int getRingWidth() {
      return this.ringWidth;
   }

   public int getRingColor() {
      return this.ringColor;
   }

   public int getRingProgressColor() {
      return this.ringProgressColor;
   }

   public Shader getProgressShader() {
      return this.progressShader;
   }

   /**
    * Replaces the arc colours, redraws and returns this for chaining; the array must still hold
    * three colours to match gradientPositions.
    */
   public CircleProgress setGradientColors(int[] gradientColors) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{gradientColors}, this, changeQuickRedirect, false, 8467);
      if (result.isSupported) {
         return (CircleProgress)result.result;
      }
      this.gradientColors = gradientColors;
      this.refresh();
      return this;
   }

   public float getMaxProgress() {
      return this.maxProgress;
   }

   public int getDuration() {
      return this.duration;
   }

   public double getProgressPercent() {
      return this.progressPercent;
   }

   public int getDecimalPointLength() {
      return this.decimalPointLength;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public int getTextSize() {
      return this.textSize;
   }

   public OnProgressChangeListener getOnCircleProgressInter() {
      return this.onCircleProgressInter;
   }

   /**
    * Forwards to the listener if one is set; otherwise it does nothing.
    */
   private void notifyProgressChanged(float displayedProgress, float progress, float maxProgress) {
      if (PatchProxy.proxy(new Object[]{new Float(displayedProgress), new Float(progress), new Float(maxProgress)}, this, changeQuickRedirect, false, 8477).isSupported) {
         return;
      }
      if (this.onCircleProgressInter != null) {
         this.onCircleProgressInter.onProgressChanged(displayedProgress, progress, maxProgress);
      }
   }

   private void refresh() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8478).isSupported) {
         return;
      }
      this.invalidate();
   }

   /**
    * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 17 dp gives
    * 46.75 + 0.5 = 47.25, hence 47.
    */
   private int dpToPx(Context pContext, float pDp) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{pContext, new Float(pDp)}, this, changeQuickRedirect, false, 8480);
      if (result.isSupported) {
         return (Integer)result.result;
      }
      return (int)(pDp * pContext.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Returns value1 / value2 rounded half-up to the given number of decimal places, or 0 when
    * value2 is 0.
    */
   private double computePercent(double value1, double value2, int precision) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(value1), new Double(value2), new Integer(precision)}, this, changeQuickRedirect, false, 8481);
      if (result.isSupported) {
         return (Double)result.result;
      }
      if (value2 == 0.0D) {
         return 0.0D;
      }
      // Going through Double.toString gives BigDecimal the short decimal form rather than the
      // exact binary expansion of the double.
      BigDecimal b1 = new BigDecimal(Double.toString(value1));
      BigDecimal b2 = new BigDecimal(Double.toString(value2));
      // For example, 1000 / 3 with precision 1 gives 333.3, and 1 / 8 = 0.125 with precision 2
      // rounds up to 0.13.
      return b1.divide(b2, precision, BigDecimal.ROUND_HALF_UP).doubleValue();
   }

   /**
    * Callback for progress updates: displayedProgress is the value currently drawn, progress the
    * clamped target and maxProgress the scale.
    */
   public interface OnProgressChangeListener {
      void onProgressChanged(float displayedProgress, float progress, float maxProgress);
   }
}
