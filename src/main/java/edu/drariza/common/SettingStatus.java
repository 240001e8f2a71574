/*
 * Two constants, numbered 0 and 1, carried as protobuf varints: getValue gives the number when
 * writing and fromValue maps it back when reading.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SettingStatus implements WireEnum {
  SettingStatusUnknown(0),

  SettingStatusEnable(1);

  /**
   * Numbers other than 0 and 1 get null from fromValue, so decoding them through this adapter
   * throws EnumConstantNotFoundException rather than returning a constant.
   */
  public static final ProtoAdapter<SettingStatus> ADAPTER = new ProtoAdapter_SettingStatus();

  private final int value;

  SettingStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SettingStatus fromValue(int value) {
    switch (value) {
      case 0: return SettingStatusUnknown;
      case 1: return SettingStatusEnable;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SettingStatus extends EnumAdapter<SettingStatus> {
    ProtoAdapter_SettingStatus() {
      super(SettingStatus.class);
    }

    @Override
    protected SettingStatus fromValue(int value) {
      return SettingStatus.fromValue(value);
    }
  }
}
