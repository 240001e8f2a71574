/*
 * Gives the question section enum its wire numbers, with QuestionSectionUnknown at 0 as the single
 * constant, and exposes ADAPTER for protobuf reading and writing. The adapter resolves numbers
 * through fromValue, so any value other than 0 comes back as null and makes decoding throw
 * EnumConstantNotFoundException.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionSection implements WireEnum {
  QuestionSectionUnknown(0);

  public static final ProtoAdapter<QuestionSection> ADAPTER = new ProtoAdapter_QuestionSection();

  private final int value;

  QuestionSection(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionSection fromValue(int value) {
    switch (value) {
      case 0: return QuestionSectionUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionSection extends EnumAdapter<QuestionSection> {
    ProtoAdapter_QuestionSection() {
      super(QuestionSection.class);
    }

    @Override
    protected QuestionSection fromValue(int value) {
      return QuestionSection.fromValue(value);
    }
  }
}
