/*
 * Holds an immutable protobuf message with two string fields, room_id under tag 1 and board_id
 * under tag 2, and converts it to and from wire bytes. The nested adapter encodes and decodes, the
 * Builder collects the two strings for build(), and newBuilder() copies a message back into a
 * Builder. CREATOR parcels through the same adapter, and tags the decoder does not recognise are
 * kept as unknown fields.
 */
package edu.drariza.board;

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

public final class GetBoardPacketRequest extends AndroidMessage<GetBoardPacketRequest, GetBoardPacketRequest.Builder> {
  public static final ProtoAdapter<GetBoardPacketRequest> ADAPTER = new ProtoAdapter_GetBoardPacketRequest();

  public static final Parcelable.Creator<GetBoardPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts both strings with the same values, so fields missing from decoded bytes
   * come out as these defaults rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BOARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  public GetBoardPacketRequest(String room_id, String board_id) {
    this(room_id, board_id, ByteString.EMPTY);
  }

  public GetBoardPacketRequest(String room_id, String board_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // Neither string is checked here, so a caller of this constructor may pass null; equals,
    // hashCode and toString each handle a null field.
    this.board_id = board_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.board_id = board_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBoardPacketRequest)) return false;
    GetBoardPacketRequest o = (GetBoardPacketRequest) other;
    // Both strings are compared null-safely, and unknown bytes must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(board_id, o.board_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; with an
    // unknown-field hash of 1, room_id hash 5 and board_id hash 7 the result is (1*37+5)*37+7 =
    // 1561.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (board_id != null) builder.append(", board_id=").append(board_id);
    // Null fields are left out; the first ", " is then replaced by the type name and brace.
    return builder.replace(0, 2, "GetBoardPacketRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetBoardPacketRequest extends ProtoAdapter<GetBoardPacketRequest> {
    public ProtoAdapter_GetBoardPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBoardPacketRequest.class);
    }

    @Override
    public int encodedSize(GetBoardPacketRequest value) {
      // Must agree with encode(), since the size is the length prefix when this message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.board_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBoardPacketRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.board_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBoardPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, only its last value is kept.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message begun by beginMessage and attaches the bytes of every skipped tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBoardPacketRequest redact(GetBoardPacketRequest value) {
      // With no nested messages to redact, redaction only removes unknown fields; both strings are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetBoardPacketRequest, Builder> {
    public String room_id;

    public String board_id;

    public Builder() {
      room_id = "";
      board_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    @Override
    public GetBoardPacketRequest build() {
      return new GetBoardPacketRequest(room_id, board_id, super.buildUnknownFields());
    }
  }
}
