/*
 * Lists the notice kinds with their protobuf numbers and supplies the Wire adapter that maps
 * numbers on the wire to constants.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NoticeType implements WireEnum {
    Unknown(0), StudentCloseCameraTips(1);

    public static final ProtoAdapter<NoticeType> ADAPTER;

    private final int value;

    static {
        ADAPTER = new ProtoAdapter_NoticeType();
    }

    private NoticeType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any number other than 0 or 1; EnumAdapter turns that null into the
     * EnumConstantNotFoundException caught by Notice's decoder.
     */
    public static NoticeType fromValue(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return StudentCloseCameraTips;
            default:
                return null;
        }
    }

    /**
     * This number, not the ordinal, is what gets written on the wire.
     */
    public int getValue() {
        return this.value;
    }

    private static final class ProtoAdapter_NoticeType extends EnumAdapter<NoticeType> {
        ProtoAdapter_NoticeType() {
            super(NoticeType.class);
        }

        protected NoticeType fromValue(int value) {
            return NoticeType.fromValue(value);
        }
    }
}
