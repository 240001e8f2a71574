/*
 * Sets up a VE editor from preview parameters after the base class has done its own setup. It
 * records a media type from the first media path, then takes one of three routes on the inherited
 * config: a saved editor model, a clip list with in and out points, speeds, audio and rotations,
 * or a plain path list. The id that the chosen config call returns is passed back unchanged.
 */
package dmt.av.video.editorfactory;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.creativex.editor.preview.PreviewParams;
import com.ss.android.ugc.asve.editor.EditorModelSettings;
import com.ss.android.ugc.asve.editor.EditorSettings;
import com.ss.android.vesdk.ROTATE_DEGREE;
import com.ss.android.vesdk.VEEditor;

import java.util.concurrent.ScheduledExecutorService;

public class VEEditorInitializer extends BaseEditor {

    public VEEditorInitializer(EditorFactoryConfig configAdapter, ScheduledExecutorService executorService) {
        super(configAdapter, executorService);
    }

    /**
     * The model route wins whenever the model id is positive and the model is non-null, even if in
     * and out points are also given.
     */
    @Override
    public int initEditor(Context context, PreviewParams param, @Nullable SurfaceView surfaceView, LifecycleOwner lifecycleOwner) {
        super.initEditor(context, param, surfaceView, lifecycleOwner);
        // Only the first path's suffix is checked, with case-sensitive endsWith, so a null or
        // empty path array gives media type 1.
        int editorId;
        // -1 when the first input is a jpeg, 1 otherwise
        if (param.getMediaPaths() != null && param.getMediaPaths().length > 0 &&
                param.getMediaPaths()[0].endsWith("jpeg")) {
            config.setMediaType(-1);
        } else {
            config.setMediaType(1);
        }
        if (param.getEditorModelId() > 0 && param.getEditorModel() != null) {
            editorId = config.initWithModel(new EditorModelSettings(param.getEditorModel(), param.getEditorModelExtra()));
            EditorLog.log("initVEEditor with editorModel");
        } else if (param.getInPoints() != null && param.getOutPoints() != null) {
            // Rotations stay null when none are given; otherwise each value maps one-to-one, so
            // this array's length follows the rotations array rather than the path count.
            ROTATE_DEGREE[] rotateDegrees = null;
            if (param.getRotations() != null) {
                rotateDegrees = new ROTATE_DEGREE[param.getRotations().length];
                for (int i = 0; i < rotateDegrees.length; i++) {
                    rotateDegrees[i] = toRotateDegree(param.getRotations()[i]);
                }
            }
            EditorSettings model = new EditorSettings(param.getMediaPaths());
            model.setInPoints(param.getInPoints());
            model.setOutPoints(param.getOutPoints());
            model.setSpeeds(param.getSpeeds());
            model.setAudioPaths(param.getAudioPaths());
            model.setRotations(rotateDegrees);
            model.setVideoRatio(VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL);
            editorId = config.initWithSettings(model);
        } else {
            // Fallback when either point array is missing: audio paths and rotations are not
            // passed on.
            EditorSettings model = new EditorSettings(param.getMediaPaths());
            model.setVideoRatio(VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL);
            model.setSpeeds(param.getSpeeds());
            editorId = config.initWithSettings(model);
        }
        return editorId;
    }

    /**
     * Normalises into 0..359 before matching, so -90 becomes 270 and maps to ROTATE_270; any other
     * result, such as 45 or -450 (which gives -90), falls back to ROTATE_NONE.
     */
    private ROTATE_DEGREE toRotateDegree(int inDegree) {
        inDegree = (inDegree + 360) % 360;
        switch (inDegree) {
            case 90:
                return ROTATE_DEGREE.ROTATE_90;
            case 180:
                return ROTATE_DEGREE.ROTATE_180;
            case 270:
                return ROTATE_DEGREE.ROTATE_270;
        }
        return ROTATE_DEGREE.ROTATE_NONE;
    }
}
