/*
 * Defines an immutable protobuf message of seventeen tagged fields: strings, 32- and 64-bit
 * integers, one boolean and four enums, plus any unrecognized bytes read from the wire. Instances
 * come only from Builder, whose constructor starts every field at its DEFAULT_ constant. build()
 * passes the builder to the constructor, and newBuilder() copies an instance back so it can be
 * edited. The nested adapter writes fields in tag order 1 to 17 followed by the unknown bytes, and
 * decodes by filling a fresh Builder tag by tag. CREATOR is built on the same adapter, so Android
 * parcelling uses this encoding.
 */
package edu.drariza.train;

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

public final class TrainFsmData extends AndroidMessage<TrainFsmData, TrainFsmData.Builder> {
  /**
   * This is the one codec used by the message, CREATOR and the superclass. It must stay above
   * CREATOR because static initializers run top to bottom; if the two were swapped, newCreator
   * would receive null.
   */
  public static final ProtoAdapter<TrainFsmData> ADAPTER = new ProtoAdapter_TrainFsmData();

  /**
   * Parcelling goes through ADAPTER, so a parcelled instance carries the protobuf bytes, unknown
   * fields included, and is rebuilt by decode.
   */
  public static final Parcelable.Creator<TrainFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants seed every new Builder, so a decoded message that lacks a tag reads
   * these values instead of null. Changing one changes what absent fields decode to.
   */
  public static final String DEFAULT_TRAIN_ID = "";

  public static final Integer DEFAULT_ROUND_NUM = 0;

  public static final Integer DEFAULT_ROUND_TIMEOUT = 0;

  public static final Boolean DEFAULT_AUTO_FLIP = false;

  public static final Integer DEFAULT_ROUND_INDEX = 0;

  public static final String DEFAULT_PRE_UID = "";

  public static final String DEFAULT_CUR_UID = "";

  public static final String DEFAULT_NEXT_UID = "";

  public static final String DEFAULT_NEXT_NAME = "";

  public static final Integer DEFAULT_ACCUMULATIVE_RIGHT_NUM = 0;

  public static final RoundResult DEFAULT_ROUND_RESULT = RoundResult.RoundResultUnknown;

  public static final RoundStatus DEFAULT_ROUND_STATUS = RoundStatus.RoundStatusUnknown;

  public static final TrainStatus DEFAULT_TRAIN_STATUS = TrainStatus.TrainStatusUnknown;

  public static final Long DEFAULT_ROUND_BEGIN_TIME = 0L;

  public static final Long DEFAULT_TRAIN_BEGIN_TIME = 0L;

  public static final Long DEFAULT_LEADERBOARD_BEGIN_TIME = 0L;

  public static final TrainStopType DEFAULT_STOP_TYPE = TrainStopType.TrainStopTypeUnknown;

  /**
   * The tag number is the field's identity in the encoded bytes. It must match the numbers used in
   * encodedSize, encode and decode below, and changing it makes earlier encoded data land in the
   * wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String train_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_num;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_timeout;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auto_flip;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_index;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pre_uid;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cur_uid;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_uid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_name;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer accumulative_right_num;

  /**
   * Enum fields are coded by the enum type's own ADAPTER as varints. A number with no matching
   * constant never reaches this field; decode keeps it among the unknown fields instead.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.train.RoundResult#ADAPTER"
  )
  public final RoundResult round_result;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.train.RoundStatus#ADAPTER"
  )
  public final RoundStatus round_status;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.train.TrainStatus#ADAPTER"
  )
  public final TrainStatus train_status;

  /**
   * INT64 is written as a plain varint, so a negative value always takes ten bytes.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long round_begin_time;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long train_begin_time;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long leaderboard_begin_time;

  @WireField(
      tag = 17,
      adapter = "edu.drariza.train.TrainStopType#ADAPTER"
  )
  public final TrainStopType stop_type;

  /**
   * Copies the builder's references as they are, with no validation or defaulting. A field the
   * caller set to null stays null here. The unknown bytes are held by the superclass and take part
   * in equals, hashCode and encoding.
   */
  public TrainFsmData(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.train_id = builder.train_id;
    this.round_num = builder.round_num;
    this.round_timeout = builder.round_timeout;
    this.auto_flip = builder.auto_flip;
    this.round_index = builder.round_index;
    this.pre_uid = builder.pre_uid;
    this.cur_uid = builder.cur_uid;
    this.next_uid = builder.next_uid;
    this.next_name = builder.next_name;
    this.accumulative_right_num = builder.accumulative_right_num;
    this.round_result = builder.round_result;
    this.round_status = builder.round_status;
    this.train_status = builder.train_status;
    this.round_begin_time = builder.round_begin_time;
    this.train_begin_time = builder.train_begin_time;
    this.leaderboard_begin_time = builder.leaderboard_begin_time;
    this.stop_type = builder.stop_type;
  }

  @Override
  public Builder newBuilder() {
    // Re-adding unknownFields means build() on an untouched copy yields an instance equal to this
    // one. Without that call, the round trip would compare unequal and a later encode would drop
    // the unrecognized data.
    Builder builder = new Builder();
    builder.train_id = train_id;
    builder.round_num = round_num;
    builder.round_timeout = round_timeout;
    builder.auto_flip = auto_flip;
    builder.round_index = round_index;
    builder.pre_uid = pre_uid;
    builder.cur_uid = cur_uid;
    builder.next_uid = next_uid;
    builder.next_name = next_name;
    builder.accumulative_right_num = accumulative_right_num;
    builder.round_result = round_result;
    builder.round_status = round_status;
    builder.train_status = train_status;
    builder.round_begin_time = round_begin_time;
    builder.train_begin_time = train_begin_time;
    builder.leaderboard_begin_time = leaderboard_begin_time;
    builder.stop_type = stop_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainFsmData)) return false;
    TrainFsmData o = (TrainFsmData) other;
    // unknownFields is part of equality, so two messages with identical known fields but different
    // unrecognized bytes are not equal. Each field comparison tolerates nulls on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(train_id, o.train_id)
        && Internal.equals(round_num, o.round_num)
        && Internal.equals(round_timeout, o.round_timeout)
        && Internal.equals(auto_flip, o.auto_flip)
        && Internal.equals(round_index, o.round_index)
        && Internal.equals(pre_uid, o.pre_uid)
        && Internal.equals(cur_uid, o.cur_uid)
        && Internal.equals(next_uid, o.next_uid)
        && Internal.equals(next_name, o.next_name)
        && Internal.equals(accumulative_right_num, o.accumulative_right_num)
        && Internal.equals(round_result, o.round_result)
        && Internal.equals(round_status, o.round_status)
        && Internal.equals(train_status, o.train_status)
        && Internal.equals(round_begin_time, o.round_begin_time)
        && Internal.equals(train_begin_time, o.train_begin_time)
        && Internal.equals(leaderboard_begin_time, o.leaderboard_begin_time)
        && Internal.equals(stop_type, o.stop_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning "not computed yet"; a
    // message whose hash really comes out as 0 is recomputed on every call. Each step multiplies
    // by 37 and adds the next field's hash, or 0 for null, wrapping on int overflow. For example,
    // a running value of 5 and round_num 3 give 5*37+3 = 188.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (train_id != null ? train_id.hashCode() : 0);
      result = result * 37 + (round_num != null ? round_num.hashCode() : 0);
      result = result * 37 + (round_timeout != null ? round_timeout.hashCode() : 0);
      result = result * 37 + (auto_flip != null ? auto_flip.hashCode() : 0);
      result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
      result = result * 37 + (pre_uid != null ? pre_uid.hashCode() : 0);
      result = result * 37 + (cur_uid != null ? cur_uid.hashCode() : 0);
      result = result * 37 + (next_uid != null ? next_uid.hashCode() : 0);
      result = result * 37 + (next_name != null ? next_name.hashCode() : 0);
      result = result * 37 + (accumulative_right_num != null ? accumulative_right_num.hashCode() : 0);
      result = result * 37 + (round_result != null ? round_result.hashCode() : 0);
      result = result * 37 + (round_status != null ? round_status.hashCode() : 0);
      result = result * 37 + (train_status != null ? train_status.hashCode() : 0);
      result = result * 37 + (round_begin_time != null ? round_begin_time.hashCode() : 0);
      result = result * 37 + (train_begin_time != null ? train_begin_time.hashCode() : 0);
      result = result * 37 + (leaderboard_begin_time != null ? leaderboard_begin_time.hashCode() : 0);
      result = result * 37 + (stop_type != null ? stop_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields are printed, each with a leading ", ". The final replace turns the
    // first ", " into "TrainFsmData{". With only round_num=3 set, the buffer holds ", round_num=3"
    // and the result is "TrainFsmData{round_num=3}". With every field null the buffer is empty,
    // replace clamps its end to 0, and the result is "TrainFsmData{}". String values are printed
    // unescaped.
    StringBuilder builder = new StringBuilder();
    if (train_id != null) builder.append(", train_id=").append(train_id);
    if (round_num != null) builder.append(", round_num=").append(round_num);
    if (round_timeout != null) builder.append(", round_timeout=").append(round_timeout);
    if (auto_flip != null) builder.append(", auto_flip=").append(auto_flip);
    if (round_index != null) builder.append(", round_index=").append(round_index);
    if (pre_uid != null) builder.append(", pre_uid=").append(pre_uid);
    if (cur_uid != null) builder.append(", cur_uid=").append(cur_uid);
    if (next_uid != null) builder.append(", next_uid=").append(next_uid);
    if (next_name != null) builder.append(", next_name=").append(next_name);
    if (accumulative_right_num != null) builder.append(", accumulative_right_num=").append(accumulative_right_num);
    if (round_result != null) builder.append(", round_result=").append(round_result);
    if (round_status != null) builder.append(", round_status=").append(round_status);
    if (train_status != null) builder.append(", train_status=").append(train_status);
    if (round_begin_time != null) builder.append(", round_begin_time=").append(round_begin_time);
    if (train_begin_time != null) builder.append(", train_begin_time=").append(train_begin_time);
    if (leaderboard_begin_time != null) builder.append(", leaderboard_begin_time=").append(leaderboard_begin_time);
    if (stop_type != null) builder.append(", stop_type=").append(stop_type);
    return builder.replace(0, 2, "TrainFsmData{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainFsmData extends ProtoAdapter<TrainFsmData> {
    public ProtoAdapter_TrainFsmData() {
      // LENGTH_DELIMITED means that when this message is nested inside another it is written as a
      // length prefix followed by the bytes.
      super(FieldEncoding.LENGTH_DELIMITED, TrainFsmData.class);
    }

    @Override
    public int encodedSize(TrainFsmData value) {
      // The total must equal exactly what encode writes, because a length prefix computed from it
      // precedes the bytes when the message is nested. A field added to encode but not here
      // corrupts that framing. A null field adds 0 here and is also skipped by encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.train_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.round_num)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.round_timeout)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.auto_flip)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.round_index)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.pre_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.cur_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.next_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.next_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.accumulative_right_num)
          + RoundResult.ADAPTER.encodedSizeWithTag(11, value.round_result)
          + RoundStatus.ADAPTER.encodedSizeWithTag(12, value.round_status)
          + TrainStatus.ADAPTER.encodedSizeWithTag(13, value.train_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(14, value.round_begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.train_begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(16, value.leaderboard_begin_time)
          + TrainStopType.ADAPTER.encodedSizeWithTag(17, value.stop_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainFsmData value) throws IOException {
      // Fields are written in ascending tag order, and the stored unknown bytes are appended
      // verbatim. Data this schema does not know therefore survives a decode and re-encode.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.train_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.round_num);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.round_timeout);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.auto_flip);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.round_index);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.pre_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.cur_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.next_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.next_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.accumulative_right_num);
      RoundResult.ADAPTER.encodeWithTag(writer, 11, value.round_result);
      RoundStatus.ADAPTER.encodeWithTag(writer, 12, value.round_status);
      TrainStatus.ADAPTER.encodeWithTag(writer, 13, value.train_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 14, value.round_begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.train_begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 16, value.leaderboard_begin_time);
      TrainStopType.ADAPTER.encodeWithTag(writer, 17, value.stop_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainFsmData decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder lets absent tags keep their defaults. The token from
      // beginMessage marks where this message ends and is needed later by
      // endMessageAndGetUnknownFields. nextTag returns -1 once the message is exhausted.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each case only calls a setter, so a tag that appears twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.train_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.round_num(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.round_timeout(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.auto_flip(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.pre_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.cur_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.next_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.next_name(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.accumulative_right_num(ProtoAdapter.INT32.decode(reader)); break;
          case 11: {
            // If the number matches no RoundResult constant, the field keeps the value it already
            // had (the default unless an earlier occurrence set it). The raw number is stored as
            // an unknown varint under tag 11, so encode writes it back out. For example, a value
            // of 42 with no matching constant leaves round_result unchanged and adds tag 11 = 42
            // to the unknown fields.
            try {
              builder.round_result(RoundResult.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 12: {
            // Same handling as tag 11: a number with no RoundStatus constant is kept as an unknown
            // varint under tag 12.
            try {
              builder.round_status(RoundStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 13: {
            // Same handling as tag 11, for TrainStatus under tag 13.
            try {
              builder.train_status(TrainStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 14: builder.round_begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 15: builder.train_begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.leaderboard_begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 17: {
            // Same handling as tag 11, for TrainStopType under tag 17.
            try {
              builder.stop_type(TrainStopType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any tag not listed above is consumed and kept by the reader rather than dropped. It
            // comes back through endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // This call must come after the loop, once every tag has been read. It merges the reader's
      // captured bytes with the unknown enum numbers already added in the cases above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainFsmData redact(TrainFsmData value) {
      // No field is marked as redacted, so every known field is kept unchanged and only the
      // unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainFsmData, Builder> {
    /**
     * The builder's fields are public, so they can be assigned directly or through the chained
     * setters. Nothing in the builder prevents null.
     */
    public String train_id;

    public Integer round_num;

    public Integer round_timeout;

    public Boolean auto_flip;

    public Integer round_index;

    public String pre_uid;

    public String cur_uid;

    public String next_uid;

    public String next_name;

    public Integer accumulative_right_num;

    public RoundResult round_result;

    public RoundStatus round_status;

    public TrainStatus train_status;

    public Long round_begin_time;

    public Long train_begin_time;

    public Long leaderboard_begin_time;

    public TrainStopType stop_type;

    /**
     * Every field starts non-null at its default. decode relies on this, since it only calls
     * setters for tags actually present.
     */
    public Builder() {
      train_id = DEFAULT_TRAIN_ID;
      round_num = DEFAULT_ROUND_NUM;
      round_timeout = DEFAULT_ROUND_TIMEOUT;
      auto_flip = DEFAULT_AUTO_FLIP;
      round_index = DEFAULT_ROUND_INDEX;
      pre_uid = DEFAULT_PRE_UID;
      cur_uid = DEFAULT_CUR_UID;
      next_uid = DEFAULT_NEXT_UID;
      next_name = DEFAULT_NEXT_NAME;
      accumulative_right_num = DEFAULT_ACCUMULATIVE_RIGHT_NUM;
      round_result = DEFAULT_ROUND_RESULT;
      round_status = DEFAULT_ROUND_STATUS;
      train_status = DEFAULT_TRAIN_STATUS;
      round_begin_time = DEFAULT_ROUND_BEGIN_TIME;
      train_begin_time = DEFAULT_TRAIN_BEGIN_TIME;
      leaderboard_begin_time = DEFAULT_LEADERBOARD_BEGIN_TIME;
      stop_type = DEFAULT_STOP_TYPE;
    }

    /**
     * Each setter stores its argument as given, null included, and returns this for chaining. A
     * field set to null is left out of encoding and toString, so decoding those bytes yields the
     * default rather than null, and the decoded copy is not equal to the original.
     */
    public Builder train_id(String train_id) {
      this.train_id = train_id;
      return this;
    }

    public Builder round_num(Integer round_num) {
      this.round_num = round_num;
      return this;
    }

    public Builder round_timeout(Integer round_timeout) {
      this.round_timeout = round_timeout;
      return this;
    }

    public Builder auto_flip(Boolean auto_flip) {
      this.auto_flip = auto_flip;
      return this;
    }

    public Builder round_index(Integer round_index) {
      this.round_index = round_index;
      return this;
    }

    public Builder pre_uid(String pre_uid) {
      this.pre_uid = pre_uid;
      return this;
    }

    public Builder cur_uid(String cur_uid) {
      this.cur_uid = cur_uid;
      return this;
    }

    public Builder next_uid(String next_uid) {
      this.next_uid = next_uid;
      return this;
    }

    public Builder next_name(String next_name) {
      this.next_name = next_name;
      return this;
    }

    public Builder accumulative_right_num(Integer accumulative_right_num) {
      this.accumulative_right_num = accumulative_right_num;
      return this;
    }

    public Builder round_result(RoundResult round_result) {
      this.round_result = round_result;
      return this;
    }

    public Builder round_status(RoundStatus round_status) {
      this.round_status = round_status;
      return this;
    }

    public Builder train_status(TrainStatus train_status) {
      this.train_status = train_status;
      return this;
    }

    public Builder round_begin_time(Long round_begin_time) {
      this.round_begin_time = round_begin_time;
      return this;
    }

    public Builder train_begin_time(Long train_begin_time) {
      this.train_begin_time = train_begin_time;
      return this;
    }

    public Builder leaderboard_begin_time(Long leaderboard_begin_time) {
      this.leaderboard_begin_time = leaderboard_begin_time;
      return this;
    }

    public Builder stop_type(TrainStopType stop_type) {
      this.stop_type = stop_type;
      return this;
    }

    @Override
    public TrainFsmData build() {
      // buildUnknownFields collects everything added through addUnknownField and addUnknownFields.
      // build() can be called repeatedly, and each call makes a new instance from the builder's
      // current field references.
      return new TrainFsmData(this, super.buildUnknownFields());
    }
  }
}
