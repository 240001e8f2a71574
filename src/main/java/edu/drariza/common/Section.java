/*
 * Describes a section as a duration in seconds and a SectionType, encoded as a protobuf message
 * through the Wire library. The nested SectionType enum gives each constant a fixed wire number,
 * and its adapter maps numbers back to constants through fromValue. ProtoAdapter_Section writes
 * and reads the two fields by tag and keeps unrecognized tags or enum numbers as unknown fields,
 * so they survive a decode and re-encode. Builder supplies defaults of 0 and Unknown, newBuilder
 * copies an instance back into a Builder, and build creates a new immutable instance.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Section extends AndroidMessage<Section, Section.Builder> {
  public static final ProtoAdapter<Section> ADAPTER = new ProtoAdapter_Section();

  public static final Parcelable.Creator<Section> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor applies this, so a decoded message without tag 1 reports 0 seconds
   * instead of null.
   */
  public static final Integer DEFAULT_DURATION_SECOND = 0;

  public static final SectionType DEFAULT_SECTION_TYPE = SectionType.Unknown;

  /**
   * 持续时间
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration_second;

  /**
   * 环节类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Section$SectionType#ADAPTER"
  )
  public final SectionType section_type;

  public Section(Integer duration_second, SectionType section_type) {
    this(duration_second, section_type, ByteString.EMPTY);
  }

  /**
   * Used by build and decode to attach unknown fields; passing ADAPTER up lets the inherited
   * encode and parcel methods serialize this instance.
   */
  public Section(Integer duration_second, SectionType section_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.duration_second = duration_second;
    this.section_type = section_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.duration_second = duration_second;
    builder.section_type = section_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Section)) return false;
    Section o = (Section) other;
    // Unknown fields count toward equality just like the two known fields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(duration_second, o.duration_second)
        && Internal.equals(section_type, o.section_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A computed hash of 0 looks the same as "not cached" and is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (duration_second != null ? duration_second.hashCode() : 0);
      result = result * 37 + (section_type != null ? section_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (duration_second != null) builder.append(", duration_second=").append(duration_second);
    if (section_type != null) builder.append(", section_type=").append(section_type);
    // Replacing the first two characters removes the leading ", " from the first present field.
    // For example, 30 seconds and Rest gives "Section{duration_second=30, section_type=Rest}".
    return builder.replace(0, 2, "Section{").append('}').toString();
  }

  /**
   * The wire carries the number passed to each constant, not its declaration order, so the
   * constants can be reordered, but the numbers must stay fixed for existing data.
   */
  public enum SectionType implements WireEnum {
    /**
     * 状态未知
     */
    Unknown(0),

    /**
     * 讲课状态
     */
    Teaching(1),

    /**
     * 休息状态
     */
    Rest(2);

    public static final ProtoAdapter<SectionType> ADAPTER = new ProtoAdapter_SectionType();

    private final int value;

    SectionType(int value) {
      this.value = value;
    }

    /**
     * @return the wire value of this constant.
     */
    @Override
    public int getValue() {
      return value;
    }

    /**
     * Any number other than 0, 1 or 2 returns null, and the enum adapter reports that as an
     * unknown constant during decoding.
     */
    public static SectionType fromValue(int value) {
      switch (value) {
        case 0: return Unknown;
        case 1: return Teaching;
        case 2: return Rest;
        default: return null;
      }
    }

    private static final class ProtoAdapter_SectionType extends EnumAdapter<SectionType> {
      ProtoAdapter_SectionType() {
        super(SectionType.class);
      }

      @Override
      protected SectionType fromValue(int value) {
        return SectionType.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Section extends ProtoAdapter<Section> {
    ProtoAdapter_Section() {
      super(FieldEncoding.LENGTH_DELIMITED, Section.class);
    }

    @Override
    public int encodedSize(Section value) {
      // A negative duration_second costs ten bytes, because protobuf int32 values are
      // sign-extended to 64 bits in a varint; a null field adds nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.duration_second)
          + SectionType.ADAPTER.encodedSizeWithTag(2, value.section_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Section value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration_second);
      SectionType.ADAPTER.encodeWithTag(writer, 2, value.section_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Section decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.duration_second(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              // A number such as 5 has no SectionType constant and lands in the catch: it is
              // stored as a varint unknown field under tag 2, and section_type stays Unknown.
              builder.section_type(SectionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips and records every tag other than 1 or 2 for endMessageAndGetUnknownFields
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Section redact(Section value) {
      // No field is redacted; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Section, Builder> {
    public Integer duration_second;

    public SectionType section_type;

    /**
     * Every Builder starts at 0 seconds and Unknown. newBuilder then overwrites both with the
     * instance's values, null included.
     */
    public Builder() {
      duration_second = DEFAULT_DURATION_SECOND;
      section_type = DEFAULT_SECTION_TYPE;
    }

    /**
     * 持续时间
     */
    public Builder duration_second(Integer duration_second) {
      this.duration_second = duration_second;
      return this;
    }

    /**
     * 环节类型
     */
    public Builder section_type(SectionType section_type) {
      this.section_type = section_type;
      return this;
    }

    @Override
    public Section build() {
      // Returns a new Section on each call; every field value is immutable, so later Builder
      // changes do not affect messages already built.
      return new Section(duration_second, section_type, super.buildUnknownFields());
    }
  }
}
