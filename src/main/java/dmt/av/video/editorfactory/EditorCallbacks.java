/*
 * Declares callback interfaces for editor code; IntCallback delivers one int.
 */
package dmt.av.video.editorfactory;

public interface EditorCallbacks {
    interface IntCallback {
        void onValue(int value);
    }

}
