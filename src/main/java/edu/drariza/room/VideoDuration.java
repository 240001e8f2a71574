/*
 * Carries four int32 values, tags 1 to 4, as an immutable protobuf message, with a Builder for
 * changes and a nested adapter that encodes, decodes and parcels it. Values flow from a Builder or
 * from decode() into the final fields. newBuilder() copies them back out together with any unknown
 * bytes, so a modify-and-rebuild cycle keeps fields this class does not recognise. Nothing here
 * checks how the numbers relate, for instance whether end_pos exceeds start_pos.
 */
package edu.drariza.room;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class VideoDuration extends AndroidMessage<VideoDuration, VideoDuration.Builder> {
  public static final ProtoAdapter<VideoDuration> ADAPTER = new ProtoAdapter_VideoDuration();

  public static final Parcelable.Creator<VideoDuration> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These zeros are applied only by the Builder, so decoded messages have 0 for absent tags while
   * constructor-made ones may hold null.
   */
  public static final Integer DEFAULT_START_POS = 0;
  public static final Integer DEFAULT_END_POS = 0;
  public static final Integer DEFAULT_DURATION = 0;
  public static final Integer DEFAULT_STAY_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_pos;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer end_pos;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer stay_duration;

  public VideoDuration(Integer start_pos, Integer end_pos, Integer duration, Integer stay_duration) {
    this(start_pos, end_pos, duration, stay_duration, ByteString.EMPTY);
  }

  /**
   * Fields are stored without checks; a null field is left out when encoding.
   */
  public VideoDuration(Integer start_pos, Integer end_pos, Integer duration, Integer stay_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start_pos = start_pos;
    this.end_pos = end_pos;
    this.duration = duration;
    this.stay_duration = stay_duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start_pos = start_pos;
    builder.end_pos = end_pos;
    builder.duration = duration;
    builder.stay_duration = stay_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoDuration)) return false;
    VideoDuration o = (VideoDuration) other;
    // Equality covers unknown bytes and all four values with null-safe comparisons; null and 0 are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(start_pos, o.start_pos)
        && Internal.equals(end_pos, o.end_pos)
        && Internal.equals(duration, o.duration)
        && Internal.equals(stay_duration, o.stay_duration);
  }

  @Override
  public int hashCode() {
    // 0 in super.hashCode means not yet computed; the fields are final, so the first computed
    // result stays valid.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start_pos != null ? start_pos.hashCode() : 0);
      result = result * 37 + (end_pos != null ? end_pos.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (stay_duration != null ? stay_duration.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start_pos != null) builder.append(", start_pos=").append(start_pos);
    if (end_pos != null) builder.append(", end_pos=").append(end_pos);
    if (duration != null) builder.append(", duration=").append(duration);
    if (stay_duration != null) builder.append(", stay_duration=").append(stay_duration);
    // Only non-null fields are listed; e.g. start_pos 5 and end_pos 10 with the rest null prints
    // "VideoDuration{start_pos=5, end_pos=10}".
    return builder.replace(0, 2, "VideoDuration{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoDuration, Builder> {
    public Integer start_pos;
    public Integer end_pos;
    public Integer duration;
    public Integer stay_duration;

    public Builder() {
      start_pos = DEFAULT_START_POS;
      end_pos = DEFAULT_END_POS;
      duration = DEFAULT_DURATION;
      stay_duration = DEFAULT_STAY_DURATION;
    }

    public Builder start_pos(Integer start_pos) {
      this.start_pos = start_pos;
      return this;
    }

    public Builder end_pos(Integer end_pos) {
      this.end_pos = end_pos;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder stay_duration(Integer stay_duration) {
      this.stay_duration = stay_duration;
      return this;
    }

    @Override
    public VideoDuration build() {
      // No validation happens here, so any mix of values, including nulls set through the setters,
      // becomes a message.
      return new VideoDuration(start_pos, end_pos, duration, stay_duration, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoDuration extends ProtoAdapter<VideoDuration> {

    public ProtoAdapter_VideoDuration() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoDuration.class);
    }

    @Override
    public int encodedSize(VideoDuration value) {
      // Each non-null value costs a one-byte key plus its varint: 5 takes 1 byte, 300 takes 2, and
      // any negative value takes 10 because int32 is sign-extended, so -1 in start_pos adds 11
      // bytes. This sum must match what encode() writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start_pos)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end_pos)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.stay_duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoDuration value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start_pos);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end_pos);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.stay_duration);
      // Unknown bytes are appended after the four known tags, so known fields precede them in the
      // output.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoDuration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order and may repeat; each setter overwrites, so the last value for
      // a tag wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.start_pos(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.end_pos(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.stay_duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Anything other than tags 1 to 4 is skipped here but kept by the reader and attached
            // below, so it survives a later encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoDuration redact(VideoDuration value) {
      // Clears only unknown bytes; all four values are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
