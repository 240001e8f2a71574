/*
 * Maps the three scene constants to their fixed protobuf enum numbers and back. It also exposes an
 * adapter that message classes use to read and write a Scene field as those numbers.
 */
package edu.drariza.signin;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Scene implements WireEnum {
  SceneUnknown(0),

  ScenePlayback(1),

  SceneLive(2);

  public static final ProtoAdapter<Scene> ADAPTER = new ProtoAdapter_Scene();

  private final int value;

  Scene(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static Scene fromValue(int value) {
    // An unmatched number, such as 5, returns null, and the adapter then reports the value as
    // unknown instead of choosing a constant.
    switch (value) {
      case 0: return SceneUnknown;
      case 1: return ScenePlayback;
      case 2: return SceneLive;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Scene extends EnumAdapter<Scene> {
    ProtoAdapter_Scene() {
      super(Scene.class);
    }

    @Override
    protected Scene fromValue(int value) {
      return Scene.fromValue(value);
    }
  }
}
