/*
 * Draws reward progress for a BankeRewardDetail: a rounded label box with the achieved and total
 * counts, a track, a fill sized by matchCount over totalCount, and a circle with a count caption
 * for each target. Sizes and colours are read from XML attributes at construction, where every
 * Paint is also built. onMeasure stores contentWidth, which the draw helpers use to map counts to
 * x positions, so drawing relies on a measure pass having run.
 */
package com.edu.android.daliketang.mycourse.reward.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.edu.android.daliketang.mycourse.R;
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardDetail;
import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardTarget;
import com.edu.android.daliketang.mycourse.reward.repository.model.RewardType;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 奖励领取进度条
 */
public class FetchProgressBar extends View {
  /**
   * Patch hook checked at the top of each method; when PatchProxy reports a call as supported, the
   * method returns without doing its own work.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Data being drawn, null until setData is called; its totalCount divides every x position the
   * draw helpers compute.
   */
  private BankeRewardDetail detail;
  /**
   * Width inside the left and right padding, set in onMeasure. A count c maps to x = paddingLeft +
   * contentWidth * c / totalCount using int division.
   */
  private int contentWidth;
  // 背景框的宽度，默认 0
  private int rectWidth;
  // 背景框的高度，默认 0
  private int rectHeight;
  // 背景框圆角半径，默认 0
  private int rectRound;
  // 背景框背景颜色，默认 #14FF7800
  private int rectBackgroundColor = Color.parseColor("#14FF7800");

  private int rectTextColor = Color.parseColor("#FF7800");
  /**
   * Integer attribute passed through ResourceUtils.pxToDp before it becomes the label paint's text
   * size; it does not count toward the measured height.
   */
  private int rectTextSize;

  private int progressColor = Color.parseColor("#FF7800");

  private int progressBackgroundColor = Color.parseColor("#F0F0F0");

  // 进度条的高度，默认 0
  private int progressRectHeight;
  // 进度条圆角半径，默认 0
  private int progressRectHeightRound;
  // 进度条marginTop
  private int progressRectMarginTop;
  // 节点圆半径
  private int circleRadius;
  // 节点圆已领取时对勾颜色
  private int circleSureColor = Color.parseColor("#FFFFFF");
  // 节点圆已达成背景色
  private int circleProgressBackgroundColor = Color.parseColor("#FF7800");
  // 节点圆未达成背景色
  private int circleBackgroundColor = Color.parseColor("#E3E3E3");
  // 节点圆描边颜色，默认白色
  private int circleBorderColor = Color.parseColor("#FFFFFF");
  // 节点圆描边宽度，默认 1dp
  private int circleBorderStrokeWidth = ResourceUtils.dpToPx(1.0F);

  private int scaleTextColor = Color.parseColor("#505050");
  /**
   * Used two ways: it is added raw to the minimum height in onMeasure, and converted with pxToDp
   * for the caption paint.
   */
  private int scaleTextSize;
  /**
   * Offset below the circle centre used when placing each caption baseline; it is also part of the
   * minimum height.
   */
  private int scaleTextMarginTop;

  public FetchProgressBar(Context context) {
    this(context, null);
  }

  public FetchProgressBar(Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * Both shorter constructors chain here, so attributes and paints are ready before any measure or
   * draw.
   */
  public FetchProgressBar(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initAttributes(attributeSet);
  }

  /**
   * With an attribute set, each value is read with a fallback; without one, colours keep their
   * field defaults and sizes stay 0. The paints are built afterwards from the final field values.
   */
  private void initAttributes(AttributeSet attributeSet) {
    if (PatchProxy.proxy(new Object[]{attributeSet}, this, patchRedirect, false, 12367).isSupported) {
      return;
    }
    if (attributeSet != null) {
      TypedArray attrArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.FetchProgressBar);
      rectWidth = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_rectWidth, 0);
      rectHeight = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_rectHeight, 0);
      rectRound = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_rectRound, 0);
      rectBackgroundColor = attrArray.getColor(R.styleable.FetchProgressBar_rectBackgroundColor, rectBackgroundColor);
      rectTextColor = attrArray.getColor(R.styleable.FetchProgressBar_rectTextColor, rectTextColor);
      rectTextSize = attrArray.getInteger(R.styleable.FetchProgressBar_rectTextSize, 0);
      progressBackgroundColor = attrArray.getColor(R.styleable.FetchProgressBar_progressBackgroundColor, progressBackgroundColor);
      progressColor = attrArray.getColor(R.styleable.FetchProgressBar_progressColor, progressColor);
      progressRectHeight = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_progressRectHeight, 0);
      progressRectHeightRound = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_progressRectHeightRound, 0);
      progressRectMarginTop = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_progressRectMarginTop, 0);
      circleRadius = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_circleRadius, 0);
      circleBackgroundColor = attrArray.getColor(R.styleable.FetchProgressBar_circleBackgroundColor, circleBackgroundColor);
      circleProgressBackgroundColor = attrArray.getColor(R.styleable.FetchProgressBar_circleProgressBackgroundColor, circleProgressBackgroundColor);
      circleSureColor = attrArray.getColor(R.styleable.FetchProgressBar_circleSureColor, circleSureColor);
      circleBorderColor = attrArray.getColor(R.styleable.FetchProgressBar_circleBorderColor, circleBorderColor);
      // This falls back to 0, not to the 1dp field default, so the 1dp width only holds when no
      // attribute set is given.
      circleBorderStrokeWidth = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_circleBorderStokeWidth, 0);

      scaleTextColor = attrArray.getColor(R.styleable.FetchProgressBar_scaleTextColor, scaleTextColor);
      scaleTextSize = attrArray.getInteger(R.styleable.FetchProgressBar_scaleTextSize, 0);
      scaleTextMarginTop = attrArray.getDimensionPixelSize(R.styleable.FetchProgressBar_scaleTextMarginTop, 0);

      // The TypedArray goes back to the framework pool after the last read and must not be used
      // again.
      attrArray.recycle();
    }
    rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rectPaint.setStyle(Paint.Style.FILL);
    rectPaint.setColor(rectBackgroundColor);

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(rectTextColor);
    Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    textPaint.setTypeface(typeface);
    textPaint.setTextSize(ResourceUtils.pxToDp(rectTextSize));

    progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressBackgroundPaint.setColor(progressBackgroundColor);
    progressBackgroundPaint.setStyle(Paint.Style.FILL);

    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.FILL);

    circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circleBackgroundPaint.setColor(circleBackgroundColor);
    circleBackgroundPaint.setStyle(Paint.Style.FILL);

    circleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circleProgressPaint.setColor(circleProgressBackgroundColor);
    circleProgressPaint.setStyle(Paint.Style.FILL);

    circleSurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circleSurePaint.setColor(circleSureColor);
    circleSurePaint.setStyle(Paint.Style.FILL);
    circleSurePaint.setStrokeWidth(circleBorderStrokeWidth);

    circleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circleBorderPaint.setStyle(Paint.Style.STROKE);
    circleBorderPaint.setStrokeWidth(circleBorderStrokeWidth);
    circleBorderPaint.setColor(circleBorderColor);

    scaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    scaleTextPaint.setColor(scaleTextColor);
    scaleTextPaint.setTextSize(ResourceUtils.pxToDp(scaleTextSize));
  }

  /**
   * Only invalidates, with no requestLayout, because nothing in the measured height depends on the
   * data.
   */
  public void setData(BankeRewardDetail detail) {
    if (PatchProxy.proxy(new Object[]{detail}, this, patchRedirect, false, 12368).isSupported) {
      return;
    }
    this.detail = detail;
    invalidate();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 12369).isSupported) {
      return;
    }
    // Stacks padding, label box, gap, twice the bar height, caption margin and raw caption size.
    // For example, box 24, gap 6, bar 4, margin 10 and size 12 give 24 + 6 + 8 + 10 + 12 = 60.
    int minHeight = getPaddingTop() + getPaddingBottom() + rectHeight + progressRectMarginTop + progressRectHeight * 2 + scaleTextMarginTop + scaleTextSize;
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int measuredHeight = minHeight;
    contentWidth = widthSpecSize - getPaddingLeft() - getPaddingRight();
    switch (heightSpecMode) {
      // A parent limit below minHeight shrinks the view to that limit: a limit of 50 against a
      // minHeight of 60 gives 50.
      case MeasureSpec.AT_MOST:
        if (heightSpecSize < minHeight) {
          measuredHeight = heightSpecSize;
        }
        break;
      case MeasureSpec.EXACTLY:
        measuredHeight = heightSpecSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        measuredHeight = minHeight;
        break;
      default:
        measuredHeight = 0;
        break;
    }
    setMeasuredDimension(widthSpecSize, measuredHeight);
  }

  private Paint rectPaint;
  private Paint textPaint;
  private Paint progressBackgroundPaint;
  private Paint progressPaint;
  private Paint circleBackgroundPaint;
  private Paint circleProgressPaint;
  private Paint circleSurePaint;
  private Paint circleBorderPaint;
  private Paint scaleTextPaint;

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 12370).isSupported) {
      return;
    }
    super.onDraw(canvas);
    // Nothing is drawn until setData supplies a detail with a non-null target list; an empty list
    // still draws the label and the bar.
    if (detail == null || detail.getTargetRewardList() == null) {
      return;
    }
    // The order sets the stacking: the fill covers the track, and the circles, drawn last, sit
    // over both.
    drawTopLabel(canvas);
    drawProgressTrack(canvas);
    drawProgressFill(canvas);
    drawTargetCircles(canvas);
  }

  private void drawTopLabel(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 12371).isSupported) {
      return;
    }
    // Achieved x offset inside the content, computed by multiplying before dividing. For example,
    // width 300 with 3 of 10 gives 90.
    int progress = (contentWidth * detail.getMatchCount() / detail.getTotalCount());
    int rectLeft;
    int rectRight;
    int trangleLeft;
    // When there is enough room, the box ends at the progress point and the patch squares its
    // bottom-right corner. Width 80, progress 90 and padding 0 give a box from 10 to 90 and a
    // patch from 50 to 90.
    if (progress >= rectWidth) {
      rectLeft = progress - rectWidth + getPaddingLeft();
      trangleLeft = rectLeft + rectWidth / 2;
      rectRight = progress + getPaddingLeft();
    } else if (progress == 0) {
      rectLeft = getPaddingLeft();
      rectRight = rectLeft + rectWidth / 2;
      trangleLeft = rectLeft;
    } else {
      rectLeft = progress + getPaddingLeft();
      rectRight = rectLeft + rectWidth / 2;
      trangleLeft = rectLeft;
    }

    // 画矩形
    Path drawPath = new Path();
    RectF rectFBig = new RectF(rectLeft, getPaddingTop(), rectLeft + rectWidth, getPaddingTop() + rectHeight);
    drawPath.addRoundRect(rectFBig, rectRound, rectRound, Path.Direction.CW);
    // 补出指向进度的直角
    RectF rectFTriangle = new RectF(trangleLeft, getPaddingTop() + rectHeight / 2, rectRight, getPaddingTop() + rectHeight);
    drawPath.addRect(rectFTriangle, Path.Direction.CW);
    // Both shapes are added clockwise, so WINDING fills their union as a single outline.
    drawPath.setFillType(Path.FillType.WINDING);

    canvas.drawPath(drawPath, rectPaint);
    //计算文本位置
    String text;
    // The prefix depends on the reward type: the two sign types share one, the two completion
    // types share another, and unlisted types get a single space.
    switch (detail.getRewardType()) {
      case RewardType.PrimarySign:
      case RewardType.TutorSign:
        text = "已签到 ";
        break;
      case RewardType.PrimaryComplete:
      case RewardType.TutorComplete:
        text = "已完课 ";
        break;
      case RewardType.SubmitHomework:
        text = "已提交 ";
        break;
      case RewardType.SubmitPreview:
        text = "已完成";
        break;
      default:
        text = " ";
        break;
    }
    text += detail.getMatchCount() + "/" + detail.getTotalCount() + " 次";
    int textWidth = (int) textPaint.measureText(text);
    int textStartX = rectLeft + (rectWidth - textWidth) / 2;
    // 视觉居中
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // The font top is negative, so this adds its magnitude. Box height 24, top -11 and bottom 3
    // give (24 + 11 + 3) / 2 = 19.
    int textY = (int) ((rectHeight - fontMetrics.top + fontMetrics.bottom) / 2f);
    // 文字居中
    int textStartBaseLine = (int) (textPaint.getTextSize() / 2f - fontMetrics.top / 2f - fontMetrics.bottom / 2f) + textY;

    canvas.drawText(text, textStartX, textStartBaseLine, textPaint);
  }

  private void drawProgressTrack(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 12372).isSupported) {
      return;
    }
    RectF progressRect = new RectF(getPaddingLeft(),
        getPaddingTop() + rectHeight + progressRectMarginTop,
        getPaddingLeft() + contentWidth,
        getPaddingTop() + rectHeight + progressRectMarginTop + progressRectHeight
    );
    canvas.drawRoundRect(progressRect, progressRectHeightRound, progressRectHeightRound, progressBackgroundPaint);
  }

  private void drawProgressFill(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 12373).isSupported) {
      return;
    }
    int progressWdith = (contentWidth * detail.getMatchCount() / detail.getTotalCount());
    // Skips zero or negative widths, for example matchCount 0, or 1 of 1000 across 300 px, which
    // int division truncates to 0.
    if (progressWdith <= 0) {
      return;
    }
    RectF progressRect = new RectF(getPaddingLeft(),
        getPaddingTop() + rectHeight + progressRectMarginTop,
        getPaddingLeft() + progressWdith,
        getPaddingTop() + rectHeight + progressRectMarginTop + progressRectHeight
    );
    canvas.drawRoundRect(progressRect, progressRectHeightRound, progressRectHeightRound, progressPaint);
  }

  private void drawTargetCircles(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 12374).isSupported) {
      return;
    }
    int circleY = getPaddingTop() + rectHeight + progressRectMarginTop + progressRectHeight / 2;
    int size = detail.getTargetRewardList().size();
    for (int i = 0; i < size; i++) {
      BankeRewardTarget target = detail.getTargetRewardList().get(i);
      // Uses the same count-to-x mapping as the fill, so a target equal to matchCount sits at the
      // fill's end. Width 300, target 5 of 10 and padding 16 give 166.
      int circleX = contentWidth * target.getTargetCount() / detail.getTotalCount() + getPaddingLeft();
      // Fetched targets get the achieved fill, a border ring and a two-stroke check; only this
      // branch draws the check.
      if (target.getHasFetched()) {
        canvas.drawCircle(circleX, circleY, circleRadius, circleProgressPaint);
        // The ring radius adds half the stroke width, so the stroke's inner edge meets the filled
        // circle's edge.
        canvas.drawCircle(circleX, circleY, circleRadius + circleBorderStrokeWidth / 2, circleBorderPaint);
        // Short check stroke. With radius 12, int division gives a line from (x - 6, y) to (x - 2,
        // y + 4).
        canvas.drawLine(circleX - circleRadius / 5 - circleRadius / 3, circleY, circleX - circleRadius / 5, circleY + circleRadius / 3, circleSurePaint);
        // Long check stroke, whose start is pulled left by half the stroke width. With radius 12,
        // it ends at (x + 6, y - 4).
        canvas.drawLine(circleX - circleSurePaint.getStrokeWidth() / 2 - circleRadius / 5, circleY + circleRadius / 3, circleX + circleRadius * 2 / 3 - circleRadius / 5, circleY - circleRadius / 3, circleSurePaint);
      } else {
        // Reached but unfetched targets get the achieved fill without a check, and unreached ones
        // get the grey fill; both keep the border ring.
        if (target.getTargetCount() <= detail.getMatchCount()) {
          canvas.drawCircle(circleX, circleY, circleRadius, circleProgressPaint);
          canvas.drawCircle(circleX, circleY, circleRadius + circleBorderStrokeWidth / 2, circleBorderPaint);
        } else {
          canvas.drawCircle(circleX, circleY, circleRadius, circleBackgroundPaint);
          canvas.drawCircle(circleX, circleY, circleRadius + circleBorderStrokeWidth / 2, circleBorderPaint);
        }
      }
      String text = target.getTargetCount() + "次";
      float width = scaleTextPaint.measureText(text);
      Paint.FontMetrics fontMetrics = scaleTextPaint.getFontMetrics();
      // The baseline sits half a radius below the centre plus the margin, then takes the label's
      // centring offset. circleRadius / 2 is int division, so a radius of 7 adds 3.
      float baseLineHeight = circleRadius / 2 + circleY + scaleTextMarginTop + scaleTextPaint.getTextSize() / 2f - fontMetrics.top / 2f - fontMetrics.bottom / 2f;
      canvas.drawText(text, circleX - width / 2, (int) baseLineHeight, scaleTextPaint);
    }
  }
}
