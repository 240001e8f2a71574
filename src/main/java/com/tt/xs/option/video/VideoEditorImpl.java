/*
 * Wraps a VEEditor, created for the path given to the constructor, behind the VideoEditor
 * interface. compose, getDuration and addTrack hand their inputs to the editor and return its int
 * result. exportVideo builds encode settings, sized to compileSize when one is given, then
 * compiles to outputPath. It relays each compile callback to the caller's VideoEditorListener.
 * start plays the editor and release destroys it.
 */
package com.tt.xs.option.video;

import android.util.Size;

import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEVideoEncodeSettings;

public class VideoEditorImpl implements VideoEditor {
    /**
     * Set once in the constructor; every method then dereferences it without a null check.
     */
    VEEditor editor = null;
    public VideoEditorImpl(String path) {
        editor = new VEEditor(path);
    }

    @Override
    public int compose(String[] clipVideoPaths,int[] startList,int[] drationList,String[] filterList,float[] speedList){
        // The clip paths, the two int arrays in the order received and speedList go to the editor
        // with the ratio VIDEO_OUT_RATIO_ORIGINAL. The int result is returned unchanged.
        return editor.a(clipVideoPaths,startList,drationList,null,null,null,null,speedList,null,null,VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL);
    }
    @Override
    public  int getDuration(){
        return  editor.g();
    }
    @Override
    public  int addTrack(String path, int width, int height, int duration, int targetHeight){
        return  editor.a(path,width,height,duration,targetHeight,false);
    }

    @Override
    public boolean exportVideo(String outputPath, Size compileSize, final VideoEditorListener lis) {
        VEVideoEncodeSettings.a_2 encodeBuilder = new VEVideoEncodeSettings.a_2(2);
        if (compileSize != null) {
            // With a null compileSize no size is set on the builder.
            encodeBuilder.a(compileSize.getWidth(), compileSize.getHeight());
        }
        VEVideoEncodeSettings veVideoEncodeSettings = encodeBuilder.a();
        // The boolean from compile is returned directly. Completion, errors and progress reach the
        // caller only through this anonymous listener.
        return editor.compile(outputPath, null, veVideoEncodeSettings, new VEListener.CompileListener() {
            @Override
            public void onCompileError(int superError, int errType, float progress, String errorInfo) {
                // lis may be null, and every callback checks it, so an export can run without a
                // listener.
                if (lis!=null) {
                    lis.onError(superError, errType, progress, errorInfo);
                }
            }

            @Override
            public void onCompileDone() {
                if (lis!=null) {
                    lis.onComplete();
                }
            }

            @Override
            public void onCompileProgress(float progress) {
                if (lis!=null) {
                    lis.onProgress(progress);
                }
            }
        });
    }

    @Override
    public boolean start() {
        editor.play();
        // Returns true regardless of what play() does.
        return  true;
    }

    @Override
    public void release() {
        // Destroys the editor; the editor field still points at it afterwards.
        editor.destroy();
    }
}
