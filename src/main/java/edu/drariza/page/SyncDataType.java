/*
 * Maps the sync data kinds to the protobuf integers 0, 1 and 2. ADAPTER reads and writes them
 * through fromValue and getValue.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SyncDataType implements WireEnum {
  SyncDataTypeUnknown(0),

  SyncDataTypeCocos(1),

  SyncDataTypeInteractive(2);

  public static final ProtoAdapter<SyncDataType> ADAPTER = new ProtoAdapter_SyncDataType();

  private final int value;

  SyncDataType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SyncDataType fromValue(int value) {
    switch (value) {
      case 0: return SyncDataTypeUnknown;
      case 1: return SyncDataTypeCocos;
      case 2: return SyncDataTypeInteractive;
      // A number outside 0–2 gives null rather than an exception, and callers must handle that
      // case.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SyncDataType extends EnumAdapter<SyncDataType> {
    ProtoAdapter_SyncDataType() {
      super(SyncDataType.class);
    }

    @Override
    protected SyncDataType fromValue(int value) {
      return SyncDataType.fromValue(value);
    }
  }
}
