/*
 * Small value object pairing an operator string with a shape sequence, compared by both fields.
 */
package com.edu.classroom.doodle.model.shapes;

import android.text.TextUtils;

public class ShapeBriefInfo implements Cloneable {
    private long sequence;
    private String operator;

    public ShapeBriefInfo(String operator, long sequence) {
        this.sequence = sequence;
        this.operator = operator;
    }

    public long getSequence() {
        return sequence;
    }

    public String getOperator() {
        return operator;
    }

    public String toString() {
        return "ShapeBriefInfo{seq = " + sequence + " operator = " + operator + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Operators are compared with TextUtils.equals, so two null operators with the same
        // sequence are equal.
        if (obj instanceof ShapeBriefInfo) {
            ShapeBriefInfo shapeBriefInfo = (ShapeBriefInfo) obj;

            return shapeBriefInfo.getSequence() == sequence &&
                    TextUtils.equals(shapeBriefInfo.getOperator(), operator);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the operator's hash with the sequence folded to 32 bits, matching the two
        // fields equals compares.
        return operator.hashCode() + (int)(sequence ^ (sequence >>> 32));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; the fields are a long and an immutable String.
        return super.clone();
    }
}
