/*
 * Holds the competition modes numbered 0 to 2 on the wire and the Wire adapter that converts
 * between those numbers and the constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CompetitionMode implements WireEnum {
  CompetitionModeUnknown(0),

  CompetitionModeClass(1),

  CompetitionModeMiniGroup(2);

  public static final ProtoAdapter<CompetitionMode> ADAPTER = new ProtoAdapter_CompetitionMode();

  private final int value;

  CompetitionMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CompetitionMode fromValue(int value) {
    // A number with no case returns null. That null is how ADAPTER's decode detects an unknown
    // mode and throws EnumConstantNotFoundException.
    switch (value) {
      case 0: return CompetitionModeUnknown;
      case 1: return CompetitionModeClass;
      case 2: return CompetitionModeMiniGroup;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Returns the explicit wire number given in the constructor, independent of constant order.
    return value;
  }

  private static final class ProtoAdapter_CompetitionMode extends EnumAdapter<CompetitionMode> {
    ProtoAdapter_CompetitionMode() {
      super(CompetitionMode.class);
    }

    @Override
    protected CompetitionMode fromValue(int value) {
      return CompetitionMode.fromValue(value);
    }
  }
}
