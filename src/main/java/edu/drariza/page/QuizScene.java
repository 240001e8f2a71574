/*
 * Maps the two quiz scene constants to and from their protocol-buffer numbers through getValue,
 * fromValue and ADAPTER.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuizScene implements WireEnum {
  QuizSceneDefault(0),

  QuizSceneNbExperiment(1);

  public static final ProtoAdapter<QuizScene> ADAPTER = new ProtoAdapter_QuizScene();

  private final int value;

  QuizScene(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0 or 1. EnumAdapter turns that null into the
   * EnumConstantNotFoundException that message decoders catch.
   */
  public static QuizScene fromValue(int value) {
    switch (value) {
      case 0: return QuizSceneDefault;
      case 1: return QuizSceneNbExperiment;
      default: return null;
    }
  }

  private static final class ProtoAdapter_QuizScene extends EnumAdapter<QuizScene> {
    ProtoAdapter_QuizScene() {
      super(QuizScene.class);
    }

    @Override
    protected QuizScene fromValue(int value) {
      return QuizScene.fromValue(value);
    }
  }
}
