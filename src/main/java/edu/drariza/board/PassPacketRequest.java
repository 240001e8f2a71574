/*
 * Carries one request that names a board, an operator, a room and a page, together with an ordered
 * list of Packet messages, as a Wire protobuf message that can also travel in an Android Parcel.
 * Values are gathered in the mutable Builder, and build() freezes them into the immutable message.
 * The nested adapter turns the message to and from bytes, and parcelling goes through that same
 * adapter. Tags the adapter does not recognize while decoding are kept as unknown fields, so they
 * are written back out on re-encode.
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
import java.util.List;
import okio.ByteString;

public final class PassPacketRequest extends AndroidMessage<PassPacketRequest, PassPacketRequest.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it during static initialization; if the two were
   * swapped, CREATOR would receive null.
   */
  public static final ProtoAdapter<PassPacketRequest> ADAPTER = new ProtoAdapter_PassPacketRequest();

  public static final Parcelable.Creator<PassPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor is the only place these defaults are used, so a message made with the
   * public constructors can still hold null strings.
   */
  public static final String DEFAULT_BOARD_ID = "";
  public static final String DEFAULT_OPERATOR_ID = "";
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_PAGE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Each Packet goes on the wire as its own tag-4 entry, and decoding appends the entries in wire
   * order.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Packet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  public PassPacketRequest(String board_id, String operator_id, String room_id, List<Packet> packet_list, String page_id) {
    this(board_id, operator_id, room_id, packet_list, page_id, ByteString.EMPTY);
  }

  /**
   * Copies packet_list into an immutable list, so later edits to the caller's list or the
   * builder's list do not reach this message; the strings are stored as given, nulls included.
   */
  public PassPacketRequest(String board_id, String operator_id, String room_id, List<Packet> packet_list, String page_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    this.operator_id = operator_id;
    this.room_id = room_id;
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
    this.page_id = page_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.operator_id = operator_id;
    builder.room_id = room_id;
    builder.packet_list = Internal.copyOf(packet_list);
    builder.page_id = page_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PassPacketRequest)) return false;
    PassPacketRequest o = (PassPacketRequest) other;
    // Unknown fields are compared first, so two requests with equal known fields but different
    // unrecognized bytes are not equal; packet_list needs no null check because the constructor
    // always sets it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(room_id, o.room_id)
        && packet_list.equals(o.packet_list)
        && Internal.equals(page_id, o.page_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, so a hash that truly
    // comes out as 0 is recomputed on each call; each field folds in as result * 37 + its hash,
    // with null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + packet_list.hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    // Every appended part starts with ", ", and replacing the first two characters turns that
    // leading separator into the type name; for example, only board_id "b1" gives ", board_id=b1"
    // and then "PassPacketRequest{board_id=b1}", while all-null strings with an empty list give
    // "PassPacketRequest{}".
    return builder.replace(0, 2, "PassPacketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PassPacketRequest, Builder> {
    public String board_id;
    public String operator_id;
    public String room_id;
    public List<Packet> packet_list;
    public String page_id;

    /**
     * Starts from empty strings and an empty mutable list, which lets decode() append Packets to
     * packet_list directly.
     */
    public Builder() {
      board_id = DEFAULT_BOARD_ID;
      operator_id = DEFAULT_OPERATOR_ID;
      room_id = DEFAULT_ROOM_ID;
      packet_list = Internal.newMutableList();
      page_id = DEFAULT_PAGE_ID;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * Rejects a list that holds a null element but keeps the caller's list itself, not a copy; the
     * copy is made only in build(), so changes to that list before build() still show up.
     */
    public Builder packet_list(List<Packet> packet_list) {
      Internal.checkElementsNotNull(packet_list);
      this.packet_list = packet_list;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    @Override
    public PassPacketRequest build() {
      // buildUnknownFields() returns the unknown fields that newBuilder() or decode() added.
      return new PassPacketRequest(board_id, operator_id, room_id, packet_list, page_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PassPacketRequest extends ProtoAdapter<PassPacketRequest> {

    public ProtoAdapter_PassPacketRequest() {
      // LENGTH_DELIMITED means that, when nested in another message, this message is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PassPacketRequest.class);
    }

    @Override
    public int encodedSize(PassPacketRequest value) {
      // Must list the same fields and tags as encode(), because a length prefix records this size
      // for the bytes encode() writes; a null string adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + Packet.ADAPTER.asRepeated().encodedSizeWithTag(4, value.packet_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PassPacketRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      // Writes one tag-4 entry per Packet in list order; an empty list writes nothing.
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.packet_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page_id);
      // Unknown fields kept from decoding are appended after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PassPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop ends, which closes this message's scope in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; if a string tag appears twice the
      // later value wins, while each tag-4 entry adds to the list instead of replacing it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          case 5: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read and kept by the reader rather than dropped, and they come
            // back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PassPacketRequest redact(PassPacketRequest value) {
      // Leaves the four strings as they are, passes each Packet to Packet.ADAPTER for its own
      // redaction, and drops the unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
