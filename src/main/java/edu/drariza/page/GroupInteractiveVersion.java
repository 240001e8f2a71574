/*
 * Maps the group interactive version numbers 0 and 1 to enum constants and supplies a Wire
 * EnumAdapter that reads and writes them as those integer values.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupInteractiveVersion implements WireEnum {
  /**
   * 未知版本
   */
  GroupInteractiveVersionUnknown(0),

  /**
   * 版本1
   */
  GroupInteractiveVersionOne(1);
  
  public static final ProtoAdapter<GroupInteractiveVersion> ADAPTER = new ProtoAdapter_GroupInteractiveVersion();

  private final int value;

  GroupInteractiveVersion(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GroupInteractiveVersion fromValue(int value) {
    // Only 0 and 1 match; any other number, e.g. 2, falls through to null.
    switch (value) {
      case 0: return GroupInteractiveVersionUnknown;
      case 1: return GroupInteractiveVersionOne;
    }
    return null;
  }
  
  private static final class ProtoAdapter_GroupInteractiveVersion extends EnumAdapter<GroupInteractiveVersion> {
    ProtoAdapter_GroupInteractiveVersion() {
      super(GroupInteractiveVersion.class);
    }

    @Override
    protected GroupInteractiveVersion fromValue(int value) {
      // Delegates to the static lookup, so the adapter and other callers resolve numbers in the
      // same way.
      return GroupInteractiveVersion.fromValue(value);
    }
  }
}
