/*
 * Mutable record of one filter-effect operation, with public fields that callers fill in directly;
 * nothing in the class checks them or ties the start, end and duration fields to each other.
 */
package dmt.av.video;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class FilterEffectOp {
    public int[] effectIndexes;
    public long startTimePoint;
    public int op;
    public boolean reverse;
    public int color;
    public String resource;
    public String name;
    public String key;
    public int extraIndex;
    public long extraValue;
    public long endTimePoint;
    public long duration;

    public String extraResource;
    public String extraKey;

    @NotNull
    @Override
    public String toString() {
        // Only the indexes, start time, op, reverse flag, color, resource, name and key are
        // printed, and Arrays.toString prints a null index array as "null".
        return "VEFilterEffectOp{" +
                "mEffectIndexes=" + Arrays.toString(this.effectIndexes) +
                ", mStartTimePoint=" + this.startTimePoint +
                ", mOp=" + this.op +
                ", mReverse=" + this.reverse +
                ", mColor=" + this.color +
                ", mResource=" + "'" + this.resource + '\'' +
                ", mName=" + "'" + this.name + '\'' +
                ", mKey=" + "'" + this.key + '\'' +
                '}';
    }
}
