/*
 * Holds one immutable protobuf message with two optional fields: an int32 at tag 1 and a
 * HonorLevel enum at tag 4, plus any bytes the decoder did not recognize. The nested adapter
 * converts instances to and from the wire format. Decoding goes through Builder, so fields absent
 * from the input take the builder defaults. newBuilder copies an instance back into a Builder for
 * edits, and the same adapter backs CREATOR, so Parcel transfer also uses the protobuf encoding.
 */
package edu.drariza.common;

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

public final class AccumulativeHonorLevel extends AndroidMessage<AccumulativeHonorLevel, AccumulativeHonorLevel.Builder> {
  /**
   * Must stay declared before CREATOR: static fields initialize in source order, and CREATOR reads
   * this value when it is created.
   */
  public static final ProtoAdapter<AccumulativeHonorLevel> ADAPTER = new ProtoAdapter_AccumulativeHonorLevel();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<AccumulativeHonorLevel> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are applied only by Builder. The public constructors accept null for either
   * field, and encode then leaves that field out.
   */
  public static final Integer DEFAULT_MIN_RIGHT_CNT = 0;

  public static final HonorLevel DEFAULT_HONOR_LEVEL = HonorLevel.LevelUnknown;

  /**
   * 该档次获得荣誉需要的答对次数
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer min_right_cnt;

  /**
   * 档次
   */
  @WireField(
      adapter = "edu.drariza.common.HonorLevel#ADAPTER",
      tag = 4
  )
  public final HonorLevel honor_level;

  public AccumulativeHonorLevel(Integer min_right_cnt, HonorLevel honor_level) {
    this(min_right_cnt, honor_level, ByteString.EMPTY);
  }

  /**
   * Takes already encoded unknown fields, so values the decoder could not map survive a
   * decode-encode round trip. An out-of-range honor_level number is one such value.
   */
  public AccumulativeHonorLevel(Integer min_right_cnt, HonorLevel honor_level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.min_right_cnt = min_right_cnt;
    this.honor_level = honor_level;
  }

  /**
   * Copies both fields and the unknown bytes, so calling build() on an untouched builder yields an
   * instance equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.min_right_cnt = min_right_cnt;
    builder.honor_level = honor_level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes take part in equality, so two messages with the same known fields but different
   * unrecognized data are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccumulativeHonorLevel)) return false;
    AccumulativeHonorLevel o = (AccumulativeHonorLevel) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(min_right_cnt, o.min_right_cnt)
        && Internal.equals(honor_level, o.honor_level);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field. A computed result of 0 looks uncomputed,
    // so it is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (min_right_cnt != null ? min_right_cnt.hashCode() : 0);
      result = result * 37 + (honor_level != null ? honor_level.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (min_right_cnt != null) builder.append(", min_right_cnt=").append(min_right_cnt);
    if (honor_level != null) builder.append(", honor_level=").append(honor_level);
    // Each non-null field adds a leading ", " and replacing the first two characters swaps it for
    // the type name. For example, min_right_cnt=3 alone gives ", min_right_cnt=3", which becomes
    // AccumulativeHonorLevel{min_right_cnt=3}. With both fields null the builder is empty, replace
    // clamps to length 0, and the result is AccumulativeHonorLevel{}.
    return builder.replace(0, 2, "AccumulativeHonorLevel{").append('}').toString();
  }

  private static final class ProtoAdapter_AccumulativeHonorLevel extends ProtoAdapter<AccumulativeHonorLevel> {
    public ProtoAdapter_AccumulativeHonorLevel() {
      super(FieldEncoding.LENGTH_DELIMITED, AccumulativeHonorLevel.class);
    }

    /**
     * Must agree with encode field by field. Null fields contribute 0 bytes, and the unknown bytes
     * are counted at their raw size because they are written back already tagged.
     */
    @Override
    public int encodedSize(AccumulativeHonorLevel value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.min_right_cnt)
          + HonorLevel.ADAPTER.encodedSizeWithTag(4, value.honor_level)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AccumulativeHonorLevel value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.min_right_cnt);
      HonorLevel.ADAPTER.encodeWithTag(writer, 4, value.honor_level);
      // Unknown bytes are copied as is, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AccumulativeHonorLevel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds. Fields may arrive in any order,
      // and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.min_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              builder.honor_level(HonorLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that HonorLevel does not map is kept as a raw varint unknown field
              // under tag 4. honor_level stays at its builder default, and re-encoding still
              // carries the original number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags other than 1 and 4 are skipped here; the reader collects them for
          // endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must pair with the token from beginMessage. The skipped fields it returns are appended
      // after any enum numbers already kept in the catch above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Drops only the unknown bytes; both known fields are copied unchanged.
     */
    @Override
    public AccumulativeHonorLevel redact(AccumulativeHonorLevel value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AccumulativeHonorLevel, Builder> {
    public Integer min_right_cnt;

    public HonorLevel honor_level;

    /**
     * Fresh builders start at 0 and LevelUnknown, so a decoded message never holds null for a
     * field missing on the wire. Encode then writes those defaults explicitly, since it skips only
     * null.
     */
    public Builder() {
      min_right_cnt = DEFAULT_MIN_RIGHT_CNT;
      honor_level = DEFAULT_HONOR_LEVEL;
    }

    /**
     * 该档次获得荣誉需要的答对次数
     */
    public Builder min_right_cnt(Integer min_right_cnt) {
      this.min_right_cnt = min_right_cnt;
      return this;
    }

    /**
     * 档次
     */
    public Builder honor_level(HonorLevel honor_level) {
      this.honor_level = honor_level;
      return this;
    }

    /**
     * buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields.
     * Fields set to null on the builder stay null in the built message.
     */
    @Override
    public AccumulativeHonorLevel build() {
      return new AccumulativeHonorLevel(min_right_cnt, honor_level, super.buildUnknownFields());
    }
  }
}
