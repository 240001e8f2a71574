/*
 * Value object for a time effect: a type string, start and end points, a mutable index and a
 * numeric code. The only constructor is private, so instances come from createDefault or from copy
 * and clone. The isType helpers compare the type string and return false for null. equals and
 * hashCode both cover type, both time points and index, so changing index while an instance is a
 * key in a hash map or set changes its hash.
 */
package dmt.av.video;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TimeEffectOp implements Cloneable {

    @NonNull
    public final String type;

    public final long startTimePoint;

    public final long endTimePoint;

    public int index;

    public final int typeCode;

    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    private TimeEffectOp(@NonNull String type, long startTimePoint) {
        this.type = type;
        this.startTimePoint = startTimePoint;
        // The end is set equal to the start, so an instance built here spans zero length.
        this.endTimePoint = startTimePoint;
        // typeCode is 3 whatever the type is, and it is not part of equals or hashCode.
        this.typeCode = 3;
    }

    public static TimeEffectOp createDefault() {
        return new TimeEffectOp("0", 0L);
    }

    public static boolean isTypeOne(@Nullable TimeEffectOp timeEffectOp) {
        return timeEffectOp != null && "1".equals(timeEffectOp.type);
    }

    public static boolean isTypeTwo(@Nullable TimeEffectOp timeEffectOp) {
        return timeEffectOp != null && "2".equals(timeEffectOp.type);
    }

    public static boolean isTypeThree(@Nullable TimeEffectOp timeEffectOp) {
        return timeEffectOp != null && "3".equals(timeEffectOp.type);
    }

    public static boolean isTypeZero(@Nullable TimeEffectOp timeEffectOp) {
        return timeEffectOp != null && "0".equals(timeEffectOp.type);
    }

    @NotNull
    public String toString() {
        return "VETimeEffectOp{mType='" + this.type + '\'' + ", mStartTimePoint=" + this.startTimePoint + ", mEndTimePoint=" + this.endTimePoint + ", mIndex=" + this.index + '}';
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TimeEffectOp)) {
            return false;
        } else {
            TimeEffectOp timeEffectOp = (TimeEffectOp)o;
            return this.type.equals(timeEffectOp.type) && this.startTimePoint == timeEffectOp.startTimePoint && this.endTimePoint == timeEffectOp.endTimePoint && this.index == timeEffectOp.index;
        }
    }

    public int hashCode() {
        int result = this.type.hashCode();
        // The long's high 32 bits are folded into the low ones before the cast. For example,
        // 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (this.startTimePoint ^ (this.startTimePoint >>> 32));
        result = 31 * result + (int) (this.endTimePoint ^ (this.endTimePoint >>> 32));
        result = 31 * result + this.index;
        return result;
    }

    public TimeEffectOp copy() {
        try {
            // This is a shallow copy that shares the type string. The catch cannot fire because
            // the class implements Cloneable.
            return (TimeEffectOp)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
