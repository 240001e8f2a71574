/*
 * A DRAW operation on a PathShape that turns incoming StrokeAction data into DoodlePenShape
 * strokes and adds them to that path. It keeps the DoodleContext given at construction and passes
 * it to every stroke it builds. Cloning goes through DrawOperation, which copies the path shape.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.StrokeAction;
import com.edu.classroom.doodle.model.shapes.DoodlePenShape;
import com.edu.classroom.doodle.model.shapes.PathShape;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DrawShapeOperation extends DrawOperation<PathShape> {
    public static ChangeQuickRedirect shapeRedirect;
    protected DoodleContext context;

    public DrawShapeOperation(long time, String operator, PathShape shape, DoodleContext context, long endTime) {
        super(time, operator, shape, endTime);
        this.context = context;
    }

    public void applyModel(StrokeAction stroke, boolean playFadeOutAnimation, boolean autoScrollToTop) {
        // A null stroke or one with no points is ignored. The stroke width is in dp and is
        // converted to pixels with the context from DoodleConfig. Both flags go unchanged to
        // addStroke and are boxed as Bytes only for the patch proxy's argument array.
        if (!PatchProxy.proxy(new Object[]{stroke, new Byte(playFadeOutAnimation ? (byte) 1 : (byte) 0), new Byte(autoScrollToTop ? (byte) 1 : (byte) 0)}, this, shapeRedirect, false, 29981).isSupported && stroke != null && stroke.getPoints().size() > 0) {
            getShape().addStroke(new DoodlePenShape(this.operator, stroke.getLabel(), stroke.getPoints(), stroke.getLastPoint(), this.context, stroke.getPayload(), DensityUtils.dpToPx(DoodleConfig.get().getContext(), stroke.getStrokeWidth())), playFadeOutAnimation, autoScrollToTop);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, shapeRedirect, false, 29982);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return super.clone();
    }
}
