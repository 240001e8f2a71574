/*
 * Ties wire numbers 0, 1 and 2 to scene constants. getValue supplies the number when a constant is
 * written, and the nested adapter decodes a number by calling the static fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveScene implements WireEnum {
  InteractiveSceneUnknown(0),

  InteractiveScenePlayback(1),

  InteractiveSceneLive(2);

  public static final ProtoAdapter<InteractiveScene> ADAPTER = new ProtoAdapter_InteractiveScene();

  private final int value;

  InteractiveScene(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveScene fromValue(int value) {
    switch (value) {
      case 0: return InteractiveSceneUnknown;
      case 1: return InteractiveScenePlayback;
      case 2: return InteractiveSceneLive;
      // Numbers outside 0 to 2, for example 3 or -1, map to null rather than to the unknown
      // constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_InteractiveScene extends EnumAdapter<InteractiveScene> {
    ProtoAdapter_InteractiveScene() {
      super(InteractiveScene.class);
    }

    @Override
    protected InteractiveScene fromValue(int value) {
      return InteractiveScene.fromValue(value);
    }
  }
}
