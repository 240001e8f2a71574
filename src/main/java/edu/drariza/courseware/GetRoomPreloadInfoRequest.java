/*
 * Defines an immutable Wire protobuf message that holds one repeated string field, room_id_list,
 * under tag 1. It also provides a Builder and a private ProtoAdapter that encodes, decodes and
 * redacts the message. Both construction paths end in the four-argument constructor: the public
 * constructors and Builder.build(). That constructor stores an immutable copy of the list.
 * Decoding appends each tag-1 string to the builder's list in wire order. Every other tag is kept
 * as an unknown field, so it is written back out on re-encode. CREATOR wraps ADAPTER, so Android
 * parcels carry the same protobuf bytes.
 */
package edu.drariza.courseware;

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
import java.util.List;
import okio.ByteString;

public final class GetRoomPreloadInfoRequest extends AndroidMessage<GetRoomPreloadInfoRequest, GetRoomPreloadInfoRequest.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because newCreator(ADAPTER) reads it during static
   * initialisation and would otherwise receive null.
   */
  public static final ProtoAdapter<GetRoomPreloadInfoRequest> ADAPTER = new ProtoAdapter_GetRoomPreloadInfoRequest();

  public static final Parcelable.Creator<GetRoomPreloadInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> room_id_list;

  public GetRoomPreloadInfoRequest(List<String> room_id_list) {
    this(room_id_list, ByteString.EMPTY);
  }

  public GetRoomPreloadInfoRequest(List<String> room_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The immutable copy means later edits to the caller's list, or the builder's list, never
    // reach this message.
    this.room_id_list = Internal.immutableCopyOf("room_id_list", room_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so adding or removing ids on the builder leaves this
    // message unchanged.
    builder.room_id_list = Internal.copyOf(room_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPreloadInfoRequest)) return false;
    GetRoomPreloadInfoRequest o = (GetRoomPreloadInfoRequest) other;
    // Unknown fields are part of equality, so two requests with the same ids but different
    // unrecognised tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && room_id_list.equals(o.room_id_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in super.hashCode, where 0 means "not yet computed". The result is
    // unknownFields().hashCode() * 37 plus the list hash; a result that happens to be 0 is just
    // recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + room_id_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part is prefixed with ", " and replace(0, 2, ...) swaps that prefix for the class name.
    // For example, ids [a] give "GetRoomPreloadInfoRequest{room_id_list=[a]}". An empty list
    // clamps the replace to the empty buffer and gives "GetRoomPreloadInfoRequest{}".
    if (!room_id_list.isEmpty()) builder.append(", room_id_list=").append(room_id_list);
    return builder.replace(0, 2, "GetRoomPreloadInfoRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPreloadInfoRequest, Builder> {
    public List<String> room_id_list;

    public Builder() {
      room_id_list = Internal.newMutableList();
    }

    public Builder room_id_list(List<String> room_id_list) {
      // Null elements are rejected here, but the list itself is kept by reference until build()
      // copies it.
      Internal.checkElementsNotNull(room_id_list);
      this.room_id_list = room_id_list;
      return this;
    }

    @Override
    public GetRoomPreloadInfoRequest build() {
      return new GetRoomPreloadInfoRequest(room_id_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPreloadInfoRequest extends ProtoAdapter<GetRoomPreloadInfoRequest> {

    public ProtoAdapter_GetRoomPreloadInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPreloadInfoRequest.class);
    }

    @Override
    public int encodedSize(GetRoomPreloadInfoRequest value) {
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.room_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPreloadInfoRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.room_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPreloadInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once the enclosing message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record holds one string, so a list of n ids arrives as n separate records
          // appended in order.
          case 1: builder.room_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must follow the loop: the token from beginMessage closes this message and returns the
      // unknown fields buffered by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPreloadInfoRequest redact(GetRoomPreloadInfoRequest value) {
      Builder builder = value.newBuilder();
      // Redaction drops only the unknown fields; the room ids are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
