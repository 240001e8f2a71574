/*
 * Lists the survey kinds with protobuf numbers 0, 1 and 2 and supplies the adapter that reads and
 * writes them as those numbers.
 */
package edu.drariza.survey;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SurveyType implements WireEnum {
  SurveyType_Unknown(0),

  SurveyType_Acquire(1),

  SurveyType_Likes(2);

  public static final ProtoAdapter<SurveyType> ADAPTER = new ProtoAdapter_SurveyType();

  private final int value;

  SurveyType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SurveyType fromValue(int value) {
    // Any other number, such as 3, gives null, which the EnumAdapter turns into the
    // EnumConstantNotFoundException that SurveyRecord.decode catches.
    switch (value) {
      case 0: return SurveyType_Unknown;
      case 1: return SurveyType_Acquire;
      case 2: return SurveyType_Likes;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // This is the number written on the wire, the constructor argument, not ordinal().
    return value;
  }

  private static final class ProtoAdapter_SurveyType extends EnumAdapter<SurveyType> {
    ProtoAdapter_SurveyType() {
      super(SurveyType.class);
    }

    @Override
    protected SurveyType fromValue(int value) {
      return SurveyType.fromValue(value);
    }
  }
}
