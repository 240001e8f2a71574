/*
 * Renders a text box from a TextAction onto an Android Canvas and hit-tests it. Positions and
 * sizes in the text model are in units of one ten-thousandth of the canvas, and updateLayout
 * converts them to pixels once, caching the result until onSizeChanged forces a refresh. On each
 * draw the font starts at its base size and shrinks by up to five units until every line fits the
 * box. Each line is then spread across its recorded width and drawn one character at a time. Every
 * method first offers its arguments to PatchProxy, and a supported result replaces the method's
 * own body.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Pair;

import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.TextAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.TextLine;

import java.util.ArrayList;
import java.util.List;

public class PageTextShape extends BaseShape {
    public static ChangeQuickRedirect redirectTarget;
    private TextPaint textPaint;
    private TextInfo textModel;
    /**
     * Pixel font size derived from the model, recomputed only in updateLayout.
     */
    private float baseTextSize;
    /**
     * Working font size for the current draw, reset to baseTextSize and then lowered by
     * fitTextSize.
     */
    private float textSize;
    /**
     * Set once a layout has been computed from a positive canvas size, so later non-forced calls
     * reuse the cached pixel values.
     */
    private boolean configured = false;
    private float contentWidth;
    private float contentHeight;
    private float contentLeft;
    private float contentTop;
    /**
     * Canvas width divided by 10000, used to turn each TextLine width into pixels.
     */
    private float scale;

    public PageTextShape(TextAction action, DoodleContext context) {
        super(action.getWeight(), action.getTimestamp(), action.getUserId(),
                parseColor(action.getText().getTextColor()),
                0.0F, context);
        this.textModel = action.getText();
        setStyle(Paint.Style.FILL);
        // Copied after the fill style is set, so the text paint inherits the fill style and the
        // parsed text color from the base paint.
        textPaint = new TextPaint(paint);
        Typeface typeface = DoodleConfig.get().getTypeface();
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, redirectTarget, false, 30114).isSupported) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (canvas == null) {
            return;
        }
        // A shape with a parent draws the parent instead of itself.
        if (parent != null) {
            parent.draw(canvas);
            return;
        }
        drawText(canvas);
    }

    @Override
    public void drawPreview(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, redirectTarget, false, 30115).isSupported) {
            return;
        }
        if (canvas == null || !preview) {
            return;
        }
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, redirectTarget, false, 30116).isSupported) {
            return;
        }
        // Layout must come first because it fills contentWidth, contentHeight and baseTextSize,
        // which the fitting and positioning steps read.
        if (!updateLayout(false)) {
            return;
        }
        if (!hasContent()) {
            return;
        }
        List<TextLine> textLines = textModel.getTextLines();
        // The fitting loop only shrinks, so resetting here keeps each frame from going smaller
        // than the previous one.
        syncTextSize();
        fitTextSize(textLines);
        List<Pair<String, Float>> lineInfos = buildLines(textLines);
        drawLines(canvas, lineInfos);
    }

    @Override
    public boolean hitTest(float startX, float startY, float endX, float endY) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{startX, startY, endX, endY}, this, redirectTarget, false, 30117);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (this.isDraft()) {
            return false;
        }
        if (parent != null) {
            return parent.hitTest(startX, startY, endX, endY);
        }
        return hitsBox(startX, startY, endX, endY);
    }

    private boolean hasContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 30118);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (textModel.getTextLines().isEmpty()) {
            return false;
        }
        if (textModel.getTextSize() <= 0) {
            return false;
        }
        if (textModel.getWidth() <= 0
                || textModel.getHeight() <= 0) {
            return false;
        }
        return true;
    }

    private void fitTextSize(List<TextLine> textLines) {
        if (PatchProxy.proxy(new Object[]{textLines}, this, redirectTarget, false, 30119).isSupported) {
            return;
        }
        while (true) {
            // The loop stops on a fit or after five steps. With a base of 20 it tries 20, 19, 18,
            // 17, 16 and 15, then stops at 15 because the difference reaches 5. The paint keeps
            // the size last set by fitsWithin.
            if (fitsWithin(textLines) || (baseTextSize - textSize) >= 5.0F) {
                break;
            }
            textSize--;
        }
    }

    private List<Pair<String, Float>> buildLines(List<TextLine> textLines) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textLines}, this, redirectTarget, false, 30120);
        if (proxy.isSupported) {
            return (List<Pair<String, Float>>) proxy.result;
        }
        List<Pair<String, Float>> lineInfos = new ArrayList<>();
        for (int i = 0; i < textLines.size(); i++) {
            TextLine textLine = textLines.get(i);
            String value = textLine.text == null ? "" : textLine.text;
            float textLength = textPaint.measureText(value);
            float deltaX = 0;
            float width = textLine.width * scale;
            if (width > 0 && value.length() > 1) {
                deltaX = (width - textLength) / (value.length() - 1);
            }
            lineInfos.add(new Pair<>(value, deltaX));
        }
        return lineInfos;
    }

    private void drawLines(Canvas canvas, List<Pair<String, Float>> lineInfos) {
        if (PatchProxy.proxy(new Object[]{canvas, lineInfos}, this, redirectTarget, false, 30121).isSupported) {
            return;
        }
        for (int i = 0; i < lineInfos.size(); i++) {
            Pair<String, Float> lineInfo = lineInfos.get(i);
            String text = lineInfo.first;
            float deltaX = lineInfo.second;
            float initX = computeLineX(text);
            // Each character is drawn on its own so the per-gap deltaX can be added after it.
            for (int j = 0; j < text.length(); j++) {
                String word = text.substring(j, j + 1);
                canvas.drawText(word, initX, computeLineY(i, lineInfos.size()), textPaint);
                initX += (textPaint.measureText(word) + deltaX);
            }
        }
    }

    private float computeLineX(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, this, redirectTarget, false, 30122);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        if (text == null) {
            text = "";
        }
        float lineX = contentLeft;
        // Alignment uses the unspaced text width, measured with the fitted paint size.
        switch (textModel.getTextAlign()) {
            case TextAlign_Center:
                float textLength = textPaint.measureText(text);
                lineX += (contentWidth - textLength) / 2;
                break;
            case TextAlign_Right:
                textLength = textPaint.measureText(text);
                lineX = lineX + contentWidth - textLength;
                break;
            default:
                break;
        }
        return lineX;
    }

    private float computeLineY(int count, int total) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{count, total}, this, redirectTarget, false, 30123);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float lineY = contentTop + (contentHeight / total) * count
                + (fontMetrics.bottom - fontMetrics.top) / 2
                + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        return lineY;
    }

    private void syncTextSize() {
        textSize = baseTextSize;
    }

    private boolean fitsWithin(List<TextLine> textLines) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textLines}, this, redirectTarget, false, 30124);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // The candidate size is applied first so the measurements below reflect it.
        textPaint.setTextSize(textSize);
        for (int i = 0; i < textLines.size(); i++) {
            TextLine textLine = textLines.get(i);
            String value = textLine.text == null ? "" : textLine.text;
            if (textPaint.measureText(value) > contentWidth) {
                return false;
            }
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The height check allows descent minus ascent per line, summed over all lines.
        if (!((fontMetrics.descent - fontMetrics.ascent) * textLines.size() <= contentHeight)) {
            return false;
        }
        return true;
    }

    private boolean hitsBox(float startX, float startY, float endX, float endY) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{startX, startY, endX, endY}, this, redirectTarget, false, 30125);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int width = context.getData().getWidth();
        int height = context.getData().getHeight();
        // Both drag endpoints come in the same ten-thousandth units and are scaled to pixels.
        float x = startX * width / 10000.0F;
        float y = startY * height / 10000.0F;
        float cx = endX * width / 10000.0F;
        float cy = endY * height / 10000.0F;
        if (!updateLayout(false)) {
            return false;
        }
        boolean start = false;
        boolean end = false;
        if (x > contentLeft && x < contentLeft + contentWidth && y > contentTop && y < contentTop + contentHeight) {
            start = true;
        }
        if ((cx > contentLeft && cx < contentLeft + contentWidth) && (cy > contentTop && cy < contentTop + contentHeight)) {
            end = true;
        }
        // Reports a hit only when exactly one endpoint lies strictly inside the box. If both are
        // inside or both are outside, it returns false.
        return start ^ end;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        if (PatchProxy.proxy(new Object[]{w, h}, this, redirectTarget, false, 30126).isSupported) {
            return;
        }
        // Forced so the cached pixel layout follows the new canvas size.
        updateLayout(true);
    }

    private boolean updateLayout(boolean force) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, 30127);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (configured && !force) {
            return true;
        }
        int width = context.getData().getWidth();
        int height = context.getData().getHeight();
        // Returning before configured is set lets a later call try again once the canvas has a
        // size.
        if (width <= 0 || height <= 0) {
            return false;
        }
        configured = true;
        // Font size scales with canvas height, while the horizontal values scale with width.
        baseTextSize = textModel.getTextSize() * height / 10000.0F;
        textPaint.setTextSize(baseTextSize);
        contentLeft = textModel.getXCoordinate() * width / 10000.0F;
        contentTop = textModel.getYCoordinate() * height / 10000.0F;
        contentWidth = textModel.getWidth() * width / 10000.0F;
        contentHeight = textModel.getHeight() * height / 10000.0F;
        scale = (float) width / 10000.0F;
        return true;
    }
}
