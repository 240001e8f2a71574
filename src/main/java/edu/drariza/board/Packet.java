/*
 * Defines a protobuf message with six fields: an int32 packet id, board and operator id strings, a
 * repeated list of opaque byte-string actions, an int32 version and an operator name. It is also
 * an Android Parcelable. ProtoAdapter_Packet turns it to and from wire bytes. Builder collects the
 * field values and yields an immutable Packet. A Packet can be turned back into a Builder through
 * newBuilder. Tags the adapter does not recognise are kept as unknown fields, so a decode followed
 * by an encode writes them back.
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

public final class Packet extends AndroidMessage<Packet, Packet.Builder> {
  /**
   * Single adapter instance shared by the constructor (passed to super), CREATOR, and PacketList's
   * repeated field.
   */
  public static final ProtoAdapter<Packet> ADAPTER = new ProtoAdapter_Packet();

  private static final long serialVersionUID = 0L;

  /**
   * Parcelling goes through ADAPTER, so a Packet crosses a Parcel as its protobuf encoding,
   * unknown fields included.
   */
  public static final Parcelable.Creator<Packet> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are applied only by the Builder constructor; a Packet made directly through its
   * constructor can still hold nulls.
   */
  public static final Integer DEFAULT_PACKET_ID = 0;

  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_OPERATOR_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer packet_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REPEATED
  )
  public final List<ByteString> actions;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_name;

  public Packet(Integer packet_id, String board_id, String operator_id, List<ByteString> actions,
      Integer version, String operator_name) {
    this(packet_id, board_id, operator_id, actions, version, operator_name, ByteString.EMPTY);
  }

  public Packet(Integer packet_id, String board_id, String operator_id, List<ByteString> actions,
      Integer version, String operator_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.packet_id = packet_id;
    this.board_id = board_id;
    this.operator_id = operator_id;
    // Kept as an immutable copy, so later changes to the caller's list cannot alter this message.
    this.actions = Internal.immutableCopyOf("actions", actions);
    this.version = version;
    this.operator_name = operator_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packet_id = packet_id;
    builder.board_id = board_id;
    builder.operator_id = operator_id;
    // A mutable copy, so edits made through the builder never reach this immutable message.
    builder.actions = Internal.copyOf(actions);
    builder.version = version;
    builder.operator_name = operator_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Packet)) return false;
    Packet o = (Packet) other;
    // Unknown fields take part in equality, so two packets with identical known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(packet_id, o.packet_id)
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(operator_id, o.operator_id)
        && actions.equals(o.actions)
        && Internal.equals(version, o.version)
        && Internal.equals(operator_name, o.operator_name);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the message base class, where 0 means "not computed
    // yet". A hash that really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (packet_id != null ? packet_id.hashCode() : 0);
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + actions.hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (operator_name != null ? operator_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (packet_id != null) builder.append(", packet_id=").append(packet_id);
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (!actions.isEmpty()) builder.append(", actions=").append(actions);
    if (version != null) builder.append(", version=").append(version);
    if (operator_name != null) builder.append(", operator_name=").append(operator_name);
    // Each present field is appended with a leading ", " and then the first two characters are
    // swapped for "Packet{". For example, ", packet_id=5, version=2" becomes "Packet{packet_id=5,
    // version=2}", and with nothing appended the result is "Packet{}".
    return builder.replace(0, 2, "Packet{").append('}').toString();
  }

  private static final class ProtoAdapter_Packet extends ProtoAdapter<Packet> {
    public ProtoAdapter_Packet() {
      super(FieldEncoding.LENGTH_DELIMITED, Packet.class);
    }

    @Override
    public int encodedSize(Packet value) {
      // Must count exactly the parts encode writes, in any order. A field added to one method but
      // not the other makes the declared length disagree with the bytes written.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.packet_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(4, value.actions)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.operator_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Packet value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.packet_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 4, value.actions);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.operator_name);
      // Unrecognised tags read during decode are written back after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Packet decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag that appears more than once simply overwrites the builder field, so the
          // last value read wins.
          case 1: builder.packet_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 4 appends one more action, keeping wire order.
          case 4: builder.actions.add(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.operator_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and attached to the builder after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close the same message and collect
      // its unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Packet redact(Packet value) {
      // No field is cleared here, so the redacted copy differs from the input only by having its
      // unknown fields dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Packet, Builder> {
    public Integer packet_id;

    public String board_id;

    public String operator_id;

    public List<ByteString> actions;

    public Integer version;

    public String operator_name;

    /**
     * Starting from zero and empty-string defaults means a decoded packet missing a tag holds the
     * default rather than null.
     */
    public Builder() {
      packet_id = DEFAULT_PACKET_ID;
      board_id = DEFAULT_BOARD_ID;
      operator_id = DEFAULT_OPERATOR_ID;
      version = DEFAULT_VERSION;
      operator_name = DEFAULT_OPERATOR_NAME;
      actions = Internal.newMutableList();
    }

    public Builder packet_id(Integer packet_id) {
      this.packet_id = packet_id;
      return this;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder actions(List<ByteString> actions) {
      Internal.checkElementsNotNull(actions);
      // The given list is stored as is, not copied. Changes the caller makes to it before build()
      // still show up, because build copies it only at that point.
      this.actions = actions;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder operator_name(String operator_name) {
      this.operator_name = operator_name;
      return this;
    }

    @Override
    public Packet build() {
      // Every call builds a fresh Packet from the current values, so the builder can be changed
      // and built again.
      return new Packet(packet_id, board_id, operator_id, actions, version, operator_name, super.buildUnknownFields());
    }
  }
}
