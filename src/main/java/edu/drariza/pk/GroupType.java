/*
 * Maps the three group kinds to their protobuf wire numbers 0, 1 and 2, and supplies an adapter
 * that encodes and decodes them by number.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupType implements WireEnum {
  GroupTypeUnknown(0),

  GroupTypeReal(1),

  GroupTypeMirror(2);

  public static final ProtoAdapter<GroupType> ADAPTER = new ProtoAdapter_GroupType();

  private final int value;

  GroupType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 2, such as 3 or -1, yields null rather than throwing, so callers must
   * check the result.
   */
  public static GroupType fromValue(int value) {
    switch (value) {
      case 0: return GroupTypeUnknown;
      case 1: return GroupTypeReal;
      case 2: return GroupTypeMirror;
      default: return null;
    }
  }

  private static final class ProtoAdapter_GroupType extends EnumAdapter<GroupType> {
    ProtoAdapter_GroupType() {
      super(GroupType.class);
    }

    @Override
    protected GroupType fromValue(int value) {
      return GroupType.fromValue(value);
    }
  }
}
