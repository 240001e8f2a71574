/*
 * Holds four request values (room id, round type, business id and group id) as an immutable Wire
 * protobuf message for Android. Values come in through the constructors or the nested Builder,
 * whose defaults are empty strings and RoundTypeUnknown. The private adapter turns instances into
 * tagged protobuf bytes and back, and CREATOR reuses that adapter to pass the message through a
 * Parcel. Because fields never change after construction, hashCode can cache its result.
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

public final class StuGetPraiseListRequest extends AndroidMessage<StuGetPraiseListRequest, StuGetPraiseListRequest.Builder> {
  public static final ProtoAdapter<StuGetPraiseListRequest> ADAPTER = new ProtoAdapter_StuGetPraiseListRequest();

  public static final Parcelable.Creator<StuGetPraiseListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants mirror the Builder's starting values; the constructors apply no
   * defaults, so a message built directly may hold nulls.
   */
  public static final String DEFAULT_BIZ_ID = "";

  public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * Declaration order differs from tag order; the adapter and constructors follow tags 1 to 4
   * (room_id, round_type, biz_id, group_id), and the tag numbers, not this order, decide the wire
   * layout.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String biz_id;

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
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public StuGetPraiseListRequest(String room_id, RoundType round_type, String biz_id,
      String group_id) {
    this(room_id, round_type, biz_id, group_id, ByteString.EMPTY);
  }

  public StuGetPraiseListRequest(String room_id, RoundType round_type, String biz_id,
      String group_id, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which encode appends after the
    // known fields and which equals and hashCode include.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.round_type = round_type;
    this.biz_id = biz_id;
    this.group_id = group_id;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.round_type = round_type;
    builder.biz_id = biz_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StuGetPraiseListRequest)) return false;
    StuGetPraiseListRequest o = (StuGetPraiseListRequest) other;
    // Unknown fields take part, so two requests with the same four values but different
    // unrecognised bytes from decoding are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(round_type, o.round_type)
        && Internal.equals(biz_id, o.biz_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; if the real hash happens to be 0 it is recomputed on each call,
    // which stays correct because fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
      result = result * 37 + (biz_id != null ? biz_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", "; replace then swaps the first prefix for the class
    // name, and with all fields null the empty builder becomes "StuGetPraiseListRequest{}".
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (round_type != null) builder.append(", round_type=").append(round_type);
    if (biz_id != null) builder.append(", biz_id=").append(biz_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    return builder.replace(0, 2, "StuGetPraiseListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StuGetPraiseListRequest, Builder> {
    public String biz_id;

    public RoundType round_type;

    public String room_id;

    public String group_id;

    /**
     * Fields missing from decoded bytes therefore read as "" or RoundTypeUnknown rather than null.
     */
    public Builder() {
      this.room_id = "";
      this.round_type = RoundType.RoundTypeUnknown;
      this.biz_id = "";
      this.group_id = "";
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

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public StuGetPraiseListRequest build() {
      return new StuGetPraiseListRequest(room_id, round_type, biz_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StuGetPraiseListRequest extends ProtoAdapter<StuGetPraiseListRequest> {
    ProtoAdapter_StuGetPraiseListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, StuGetPraiseListRequest.class);
    }

    @Override
    public int encodedSize(StuGetPraiseListRequest value) {
      // Must add up exactly what encode writes, field by field with its tag, plus the raw unknown
      // bytes, since Wire uses this figure as the length prefix when the message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + RoundType.ADAPTER.encodedSizeWithTag(2, value.round_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.biz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StuGetPraiseListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      RoundType.ADAPTER.encodeWithTag(writer, 2, value.round_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.biz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StuGetPraiseListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; a tag seen twice overwrites the
      // earlier value through the setter, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.round_type(RoundType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.biz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage of this same call closes the right nesting level and returns
      // the fields skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StuGetPraiseListRequest redact(StuGetPraiseListRequest value) {
      // Redaction here only drops unknown fields; all four known values are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
