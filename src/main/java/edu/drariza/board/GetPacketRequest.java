/*
 * Carries a request for packets as an immutable protobuf message: two string identifiers and a map
 * from string keys to PacketIdList messages. A Builder collects the values, with both strings
 * defaulting to empty and the map starting empty, and build hands them with any unknown bytes to
 * the constructor. The adapter writes fields in tag order and decodes each map entry as a separate
 * tag-3 record merged into the Builder's map. Unrecognized tags survive a decode and encode round
 * trip.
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
import java.util.Map;
import okio.ByteString;

public final class GetPacketRequest extends AndroidMessage<GetPacketRequest, GetPacketRequest.Builder> {
  public static final ProtoAdapter<GetPacketRequest> ADAPTER = new ProtoAdapter_GetPacketRequest();

  public static final Parcelable.Creator<GetPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied by the Builder only; a constructor given a null id stores it, and that id is then left
   * out of encoding and toString.
   */
  public static final String DEFAULT_BOARD_ID = "";
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Empty rather than null when absent; a key repeated during decode keeps its last value.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.board.PacketIdList#ADAPTER"
  )
  public final Map<String, PacketIdList> operator_packet_id_map;

  public GetPacketRequest(String board_id, String room_id, Map<String, PacketIdList> operator_packet_id_map) {
    this(board_id, room_id, operator_packet_id_map, ByteString.EMPTY);
  }

  public GetPacketRequest(String board_id, String room_id, Map<String, PacketIdList> operator_packet_id_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    this.room_id = room_id;
    // Rejects a null map and stores an immutable version, so the request cannot change after
    // construction.
    this.operator_packet_id_map = Internal.immutableCopyOf("operator_packet_id_map", operator_packet_id_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.room_id = room_id;
    // A mutable copy, so map edits through the Builder leave this request unchanged.
    builder.operator_packet_id_map = Internal.copyOf(operator_packet_id_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketRequest)) return false;
    GetPacketRequest o = (GetPacketRequest) other;
    // The ids are compared null-safely, while the map is compared directly because the constructor
    // guarantees it is not null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(room_id, o.room_id)
        && operator_packet_id_map.equals(o.operator_packet_id_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // The map hash does not depend on entry order, in line with map equality.
      result = result * 37 + operator_packet_id_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!operator_packet_id_map.isEmpty()) builder.append(", operator_packet_id_map=").append(operator_packet_id_map);
    // With both ids null and an empty map the buffer stays empty and the output is
    // GetPacketRequest{}.
    return builder.replace(0, 2, "GetPacketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketRequest, Builder> {
    public String board_id;
    public String room_id;
    public Map<String, PacketIdList> operator_packet_id_map;

    public Builder() {
      board_id = DEFAULT_BOARD_ID;
      room_id = DEFAULT_ROOM_ID;
      // The map starts empty and mutable, ready for decode to add entries.
      operator_packet_id_map = Internal.newMutableMap();
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder operator_packet_id_map(Map<String, PacketIdList> operator_packet_id_map) {
      // Null keys or values are refused; the map is kept by reference, so changes made to it
      // before build are included in the copy the built request stores.
      Internal.checkElementsNotNull(operator_packet_id_map);
      this.operator_packet_id_map = operator_packet_id_map;
      return this;
    }

    @Override
    public GetPacketRequest build() {
      return new GetPacketRequest(board_id, room_id, operator_packet_id_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketRequest extends ProtoAdapter<GetPacketRequest> {
    /**
     * Reusable map adapter pairing string keys with PacketIdList values; each entry is framed as
     * its own record under tag 3.
     */
    private final ProtoAdapter<Map<String, PacketIdList>> operator_packet_id_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PacketIdList.ADAPTER);

    public ProtoAdapter_GetPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketRequest.class);
    }

    @Override
    public int encodedSize(GetPacketRequest value) {
      // Must match encode field for field, so a field added to encode needs its size counted here
      // too.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + operator_packet_id_map.encodedSizeWithTag(3, value.operator_packet_id_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      operator_packet_id_map.encodeWithTag(writer, 3, value.operator_packet_id_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this call with endMessageAndGetUnknownFields after the loop, which ends
      // when nextTag reports -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Merges one entry per record: keys k1 then k2 give two entries, while k1 twice keeps
          // only the later value.
          case 3: builder.operator_packet_id_map.putAll(operator_packet_id_map.decode(reader)); break;
          default: {
            // The unknown field is consumed so the next tag can be read, and its bytes are kept
            // for encoding again.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPacketRequest redact(GetPacketRequest value) {
      Builder builder = value.newBuilder();
      // Redacts every PacketIdList value in the Builder's copy, then drops the unknown bytes; both
      // ids are left as they were.
      Internal.redactElements(builder.operator_packet_id_map, PacketIdList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
