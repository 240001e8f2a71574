/*
 * Wire enum that maps group kinds to protobuf numbers: 0 is GroupTypeUnknown and 1 is
 * GroupTypeMiniGroup. ADAPTER writes getValue and resolves incoming numbers through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupType implements WireEnum {
  GroupTypeUnknown(0),

  GroupTypeMiniGroup(1);

  public static final ProtoAdapter<GroupType> ADAPTER = new ProtoAdapter_GroupType();

  private final int value;

  GroupType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GroupType fromValue(int value) {
    switch (value) {
      case 0: return GroupTypeUnknown;
      case 1: return GroupTypeMiniGroup;
      // Any other number, such as 2, yields null, which makes ADAPTER's decode throw
      // EnumConstantNotFoundException.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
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
