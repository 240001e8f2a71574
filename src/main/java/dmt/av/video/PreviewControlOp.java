/*
 * Immutable playback command made only through its three factories: play has type 0, pause type 1,
 * and seek type 3 with the target time. seekTo stays 0 except for seek.
 */
package dmt.av.video;

public class PreviewControlOp {
    public final int type;
    public final long seekTo;

    public static PreviewControlOp createPlay() {
        return new PreviewControlOp(0);
    }

    public static PreviewControlOp createPause() {
        return new PreviewControlOp(1);
    }

    public static PreviewControlOp createSeek(long time) {
        return new PreviewControlOp(3, time);
    }

    private PreviewControlOp(int type) {
        this(type, 0);
    }

    private PreviewControlOp(int type, long seekTo) {
        this.type = type;
        this.seekTo = seekTo;
    }

    public String toString() {
        return "VEPreviewControlOp{mType="+ this.type +", mSeekTo="+ this.seekTo +"}";
    }
}
