/*
 * Mutable holder for a music start offset in milliseconds, a duration and a loop flag, with a
 * private adjust flag printed by toString.
 */
package dmt.av.video;

public class MusicStartChangeOp {
    public boolean soundLoop;
    public int startMillis;
    public int duration;
    private boolean finishMusicAdjust;

    public String toString() {
        return "VEMusicStartChangeOp{mStartMillis="+ this.startMillis +", mDuration="+ this.duration +", isSoundLoop="+ this.soundLoop +", isFinishMusicAdjust="+ this.finishMusicAdjust +"}";
    }
}
