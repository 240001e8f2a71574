/*
 * Defines a protobuf message wrapping a repeated list of Packet messages, and it is also an
 * Android Parcelable. Each element is encoded, decoded and redacted through Packet.ADAPTER, so the
 * nested packets follow Packet's own field layout and unknown-field handling. Builder gathers the
 * packets into a mutable list, which the constructor stores as an immutable copy. Unrecognised
 * tags at this level are kept and written back on encode.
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

public final class PacketList extends AndroidMessage<PacketList, PacketList.Builder> {
  public static final ProtoAdapter<PacketList> ADAPTER = new ProtoAdapter_PacketList();

  private static final long serialVersionUID = 0L;

  /**
   * Parcelling goes through ADAPTER, so the whole list, nested packets included, crosses a Parcel
   * as protobuf bytes.
   */
  public static final Parcelable.Creator<PacketList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Packet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  public PacketList(List<Packet> packet_list) {
    this(packet_list, ByteString.EMPTY);
  }

  public PacketList(List<Packet> packet_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An immutable copy, so changes to the caller's list after construction do not alter this
    // message.
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so the builder can change which packets it holds without affecting this
    // message.
    builder.packet_list = Internal.copyOf(packet_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PacketList)) return false;
    PacketList o = (PacketList) other;
    // List equality calls Packet.equals on each pair in order, so nested unknown fields count as
    // well.
    return unknownFields().equals(o.unknownFields())
        && packet_list.equals(o.packet_list);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means "not computed", so a real hash of 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + packet_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    return builder.replace(0, 2, "PacketList{").append('}').toString();
  }

  private static final class ProtoAdapter_PacketList extends ProtoAdapter<PacketList> {
    public ProtoAdapter_PacketList() {
      super(FieldEncoding.LENGTH_DELIMITED, PacketList.class);
    }

    @Override
    public int encodedSize(PacketList value) {
      // Each element's size comes from Packet.ADAPTER. This must stay in step with encode, which
      // writes the same elements and then the unknown bytes.
      return Packet.ADAPTER.asRepeated().encodedSizeWithTag(1, value.packet_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PacketList value) throws IOException {
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.packet_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PacketList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry is a length-delimited nested message, decoded by Packet.ADAPTER and
          // appended in wire order.
          case 1: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PacketList redact(PacketList value) {
      Builder builder = value.newBuilder();
      // Each nested packet is passed through Packet.ADAPTER's redact, which drops that packet's
      // unknown fields before this level's own unknown fields are cleared.
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PacketList, Builder> {
    public List<Packet> packet_list;

    public Builder() {
      packet_list = Internal.newMutableList();
    }

    public Builder packet_list(List<Packet> packet_list) {
      Internal.checkElementsNotNull(packet_list);
      // The list is held by reference until build() copies it, so the caller's edits made before
      // build are included.
      this.packet_list = packet_list;
      return this;
    }

    @Override
    public PacketList build() {
      return new PacketList(packet_list, super.buildUnknownFields());
    }
  }
}
