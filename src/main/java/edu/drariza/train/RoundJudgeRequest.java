/*
 * Immutable Wire protobuf message asking for one round of a training session to be judged,
 * identified by room, train, round index and user, with a RoundResult. Values are gathered in the
 * nested Builder, which starts from the DEFAULT_ constants, and frozen by build() together with
 * any unknown fields; newBuilder() copies them back out. The nested adapter writes fields in tag
 * order 1 to 5 and then the kept unknown bytes. When reading, it sends unrecognised tags and
 * unrecognised result numbers into unknown fields, so re-encoding keeps them. equals and hashCode
 * take the unknown fields into account.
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

public final class RoundJudgeRequest extends AndroidMessage<RoundJudgeRequest, RoundJudgeRequest.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static fields initialise in textual order and
   * CREATOR reads ADAPTER; swapping them would hand CREATOR a null adapter.
   */
  public static final ProtoAdapter<RoundJudgeRequest> ADAPTER = new ProtoAdapter_RoundJudgeRequest();

  /**
   * Lets the message travel in an Android Parcel by encoding and decoding it through ADAPTER.
   */
  public static final Parcelable.Creator<RoundJudgeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ values are what a fresh Builder holds, so a decoded message that lacks a tag
   * keeps the value here.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TRAIN_ID = "";

  public static final RoundResult DEFAULT_RESULT = RoundResult.RoundResultUnknown;

  public static final Integer DEFAULT_ROUND_INDEX = 0;

  public static final String DEFAULT_USER_ID = "";

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String train_id;

  /**
   * A result number outside 0 to 2 never reaches this field on decode; it stays at the Builder
   * default and the raw number is kept as an unknown field.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.train.RoundResult#ADAPTER"
  )
  public final RoundResult result;

  /**
   * Boxed, so it is null only when a caller passes null explicitly; a Builder starts it at 0.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_index;

  /**
   * 用户ID
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  public RoundJudgeRequest(String room_id, String train_id, RoundResult result,
      Integer round_index, String user_id) {
    // Use this form when there are no unknown fields to carry.
    this(room_id, train_id, result, round_index, user_id, ByteString.EMPTY);
  }

  public RoundJudgeRequest(String room_id, String train_id, RoundResult result,
      Integer round_index, String user_id, ByteString unknownFields) {
    // Passing ADAPTER lets the base class encode, size and parcel this instance.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.train_id = train_id;
    this.result = result;
    this.round_index = round_index;
    this.user_id = user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.train_id = train_id;
    builder.result = result;
    builder.round_index = round_index;
    builder.user_id = user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoundJudgeRequest)) return false;
    RoundJudgeRequest o = (RoundJudgeRequest) other;
    // Unknown fields take part in equality: two requests with identical known fields but different
    // leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(train_id, o.train_id)
        && Internal.equals(result, o.result)
        && Internal.equals(round_index, o.round_index)
        && Internal.equals(user_id, o.user_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; a hash that really
    // works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (train_id != null ? train_id.hashCode() : 0);
      // The local variable result shadows the field, so the field is read through this.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (train_id != null) builder.append(", train_id=").append(train_id);
    if (result != null) builder.append(", result=").append(result);
    if (round_index != null) builder.append(", round_index=").append(round_index);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    // Drops the leading ", " of the first field and puts the class name in its place; with only
    // room_id set to r1 this gives RoundJudgeRequest{room_id=r1}, and with every field null it
    // gives RoundJudgeRequest{}.
    return builder.replace(0, 2, "RoundJudgeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoundJudgeRequest, Builder> {
    public String room_id;

    public String train_id;

    public RoundResult result;

    public Integer round_index;

    public String user_id;

    /**
     * Starting from the defaults means an unset field builds as an empty string,
     * RoundResultUnknown or 0 rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      train_id = DEFAULT_TRAIN_ID;
      result = DEFAULT_RESULT;
      round_index = DEFAULT_ROUND_INDEX;
      user_id = DEFAULT_USER_ID;
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder train_id(String train_id) {
      this.train_id = train_id;
      return this;
    }

    public Builder result(RoundResult result) {
      this.result = result;
      return this;
    }

    public Builder round_index(Integer round_index) {
      this.round_index = round_index;
      return this;
    }

    /**
     * 用户ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    @Override
    public RoundJudgeRequest build() {
      // buildUnknownFields gathers every unknown field added to this builder, such as those added
      // during decode.
      return new RoundJudgeRequest(room_id, train_id, result, round_index, user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoundJudgeRequest extends ProtoAdapter<RoundJudgeRequest> {
    public ProtoAdapter_RoundJudgeRequest() {
      // LENGTH_DELIMITED because an embedded message is written as a length prefix followed by its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RoundJudgeRequest.class);
    }

    @Override
    public int encodedSize(RoundJudgeRequest value) {
      // Must match exactly what encode writes; each encodedSizeWithTag gives 0 for a null value,
      // and encodeWithTag writes nothing for one.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.train_id)
          + RoundResult.ADAPTER.encodedSizeWithTag(3, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.round_index)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoundJudgeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.train_id);
      RoundResult.ADAPTER.encodeWithTag(writer, 3, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.round_index);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.user_id);
      // Unknown fields go after the known ones as raw bytes, with no new tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoundJudgeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields to close
      // the same message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.train_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.result(RoundResult.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For an unlisted number such as 7, result keeps RoundResultUnknown and 7 is kept as
              // a varint under tag 3, so it is written out again on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the value but records it, so endMessageAndGetUnknownFields returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoundJudgeRequest redact(RoundJudgeRequest value) {
      // Keeps every known value, since no field is marked redacted, and strips only the unknown
      // fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
