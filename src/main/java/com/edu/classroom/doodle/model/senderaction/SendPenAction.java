/*
 * A pen action with a point id, position, pressure and width, for whatever pen type the caller
 * passes. Setters can change x and y later. setWidth keeps the width both as given and as a scaled
 * pixel value.
 */
package com.edu.classroom.doodle.model.senderaction;

import android.content.Context;

import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendPenAction extends SendAction {
    public static ChangeQuickRedirect penRedirect;
    /**
     * Taken from DoodleConfig at construction and used only by setWidth for the dp-to-pixel
     * conversion.
     */
    private Context context;
    private float pressure;
    private String pointId;
    /**
     * Stays 0 until setWidth is called.
     */
    private float scaledWidth;
    private float width;
    private float x;
    private float y;

    public SendPenAction(SendActionType type, long time, String pointId, String sessionId, String sender, long sequenceId, float x, float y, float pressure) {
        super(type, time, sessionId, sender, sequenceId);
        this.context = DoodleConfig.get().getContext();
        this.pointId = pointId;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public String getPointId() {
        return this.pointId;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        if (!PatchProxy.proxy(new Object[]{new Float(width)}, this, penRedirect, false, 29994).isSupported) {
            // Takes one fifth of the width before the dp-to-pixel conversion, so a width of 10
            // becomes 2 dp.
            this.scaledWidth = DensityUtils.dpToPx(this.context, 0.2F * width);
            this.width = width;
        }
    }

    public float getPressure() {
        return this.pressure;
    }

    public float getScaledWidth() {
        return this.scaledWidth;
    }

    public float getWidth() {
        return this.width;
    }
}
