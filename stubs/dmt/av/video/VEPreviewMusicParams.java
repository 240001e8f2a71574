// Stand-in for the editor SDK's music preview params (dmt.av.video.VEPreviewMusicParams), outside code that can't be
// had: the fields the video homework's music helpers set and read, under the obfuscated names they use.
package dmt.av.video;

public class VEPreviewMusicParams {
    /** The music file's path. */
    public String a;
    /** Where the music starts in the file (ms). */
    public int b;
    /** The music's length (ms). */
    public int c;
    /** The length that is played (ms). */
    public int d;
    /** The volume. */
    public float e;
    /** The music's id. */
    public String f;
    /** The play position. */
    public float g;
    /** Whether the music loops. */
    public boolean l;
}
