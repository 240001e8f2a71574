/*
 * Holds a room id, a round type and a business id as an immutable Wire protobuf message for
 * Android, using the same first three tags as StuGetPraiseListRequest but with no group id.
 * Messages are made by the constructors or by Builder, whose defaults are empty strings and
 * RoundTypeUnknown. The private adapter encodes tags 1 to 3 in order and decodes them back,
 * keeping any other tag as unknown bytes that re-encoding and the Parcel path through CREATOR
 * carry along.
 */
package edu.drariza.pk;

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

public final class TeaGetPraiseListRequest extends AndroidMessage<TeaGetPraiseListRequest, TeaGetPraiseListRequest.Builder> {
  public static final ProtoAdapter<TeaGetPraiseListRequest> ADAPTER = new ProtoAdapter_TeaGetPraiseListRequest();

  public static final Parcelable.Creator<TeaGetPraiseListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder's starting values; a message made with the constructor keeps
   * whatever is passed, nulls included.
   */
  public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BIZ_ID = "";

  /**
   * Tag numbers fix the wire layout; constructor arguments run room_id, round_type, biz_id,
   * following tags 1, 2, 3 rather than this declaration order.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.pk.RoundType#ADAPTER"
  )
  public final RoundType round_type;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String biz_id;

  public TeaGetPraiseListRequest(String room_id, RoundType round_type, String biz_id) {
    // Starts with no unknown fields, so encoding writes at most the three known tags.
    this(room_id, round_type, biz_id, ByteString.EMPTY);
  }

  public TeaGetPraiseListRequest(String room_id, RoundType round_type, String biz_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.round_type = round_type;
    this.biz_id = biz_id;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.round_type = round_type;
    builder.biz_id = biz_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeaGetPraiseListRequest)) return false;
    TeaGetPraiseListRequest o = (TeaGetPraiseListRequest) other;
    // A request decoded from bytes that carry, say, a tag 4 group id keeps those bytes as unknown
    // fields, so it is not equal to one built here with the same three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(round_type, o.round_type)
        && Internal.equals(biz_id, o.biz_id);
  }

  @Override
  public int hashCode() {
    // Starts from the unknown bytes' hash, then for room_id, round_type and biz_id in turn
    // multiplies by 37 and adds that field's hash, null giving 0; the result is stored in the
    // inherited field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
      result = result * 37 + (biz_id != null ? biz_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (round_type != null) builder.append(", round_type=").append(round_type);
    if (biz_id != null) builder.append(", biz_id=").append(biz_id);
    // replace swaps the leading ", " for the class name; with every field null the empty builder
    // yields just "TeaGetPraiseListRequest{}".
    return builder.replace(0, 2, "TeaGetPraiseListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TeaGetPraiseListRequest, Builder> {
    public String biz_id;

    public RoundType round_type;

    public String room_id;

    /**
     * These defaults make a decode of empty input produce "", RoundTypeUnknown and "" rather than
     * nulls.
     */
    public Builder() {
      this.room_id = "";
      this.round_type = RoundType.RoundTypeUnknown;
      this.biz_id = "";
    }

    public Builder biz_id(String biz_id) {
      this.biz_id = biz_id;
      return this;
    }

    public Builder round_type(RoundType round_type) {
      this.round_type = round_type;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public TeaGetPraiseListRequest build() {
      return new TeaGetPraiseListRequest(room_id, round_type, biz_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TeaGetPraiseListRequest extends ProtoAdapter<TeaGetPraiseListRequest> {
    ProtoAdapter_TeaGetPraiseListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, TeaGetPraiseListRequest.class);
    }

    @Override
    public int encodedSize(TeaGetPraiseListRequest value) {
      // Has to match encode field for field, since Wire writes this figure as the length prefix
      // when the message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + RoundType.ADAPTER.encodedSizeWithTag(2, value.round_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.biz_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeaGetPraiseListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      RoundType.ADAPTER.encodeWithTag(writer, 2, value.round_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.biz_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeaGetPraiseListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag yields -1 at the end of this message; each known tag overwrites
      // its builder field, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.round_type(RoundType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A round_type number with no RoundType constant is stored back under tag 2 as a
              // varint unknown field, and round_type keeps RoundTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.biz_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields skipped by readUnknownField are only attached here, after the loop, using the token
      // from beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeaGetPraiseListRequest redact(TeaGetPraiseListRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are removed; room_id, round_type and biz_id are copied through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
