/*
 * Defines a protobuf message holding only a repeated int32 list of packet ids, and it is also an
 * Android Parcelable. ProtoAdapter_PacketIdList encodes and decodes it. Builder gathers the ids
 * into a mutable list and hands that list to the constructor, which keeps an immutable copy. Tags
 * other than 1 are kept as unknown fields and written back on encode.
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

public final class PacketIdList extends AndroidMessage<PacketIdList, PacketIdList.Builder> {
  public static final ProtoAdapter<PacketIdList> ADAPTER = new ProtoAdapter_PacketIdList();

  private static final long serialVersionUID = 0L;

  /**
   * Parcelling goes through ADAPTER, so the list crosses a Parcel as protobuf bytes.
   */
  public static final Parcelable.Creator<PacketIdList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> packet_id_list;

  public PacketIdList(List<Integer> packet_id_list) {
    this(packet_id_list, ByteString.EMPTY);
  }

  public PacketIdList(List<Integer> packet_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as an immutable copy, so the caller's list can change afterwards without affecting
    // this message.
    this.packet_id_list = Internal.immutableCopyOf("packet_id_list", packet_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder add or remove ids without touching this message.
    builder.packet_id_list = Internal.copyOf(packet_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PacketIdList)) return false;
    PacketIdList o = (PacketIdList) other;
    return unknownFields().equals(o.unknownFields())
        && packet_id_list.equals(o.packet_id_list);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result. A value of 0 means it has not been computed
    // yet, so a real hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + packet_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!packet_id_list.isEmpty()) builder.append(", packet_id_list=").append(packet_id_list);
    // For the ids [3, 7], ", packet_id_list=[3, 7]" becomes "PacketIdList{packet_id_list=[3, 7]}";
    // an empty list gives "PacketIdList{}".
    return builder.replace(0, 2, "PacketIdList{").append('}').toString();
  }

  private static final class ProtoAdapter_PacketIdList extends ProtoAdapter<PacketIdList> {
    public ProtoAdapter_PacketIdList() {
      super(FieldEncoding.LENGTH_DELIMITED, PacketIdList.class);
    }

    @Override
    public int encodedSize(PacketIdList value) {
      // Has to measure the same two parts that encode writes: the tagged ids, then the unknown
      // bytes.
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.packet_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PacketIdList value) throws IOException {
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.packet_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PacketIdList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 value read is appended, so ids keep the order in which they appear on the
          // wire.
          case 1: builder.packet_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is read and held by the reader, then attached to the builder once the
            // loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PacketIdList redact(PacketIdList value) {
      Builder builder = value.newBuilder();
      // There are no sensitive fields, so redaction only drops unknown fields and keeps every id.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PacketIdList, Builder> {
    public List<Integer> packet_id_list;

    public Builder() {
      packet_id_list = Internal.newMutableList();
    }

    public Builder packet_id_list(List<Integer> packet_id_list) {
      Internal.checkElementsNotNull(packet_id_list);
      // The list is kept by reference until build() copies it, so the caller's later edits before
      // build still count.
      this.packet_id_list = packet_id_list;
      return this;
    }

    @Override
    public PacketIdList build() {
      return new PacketIdList(packet_id_list, super.buildUnknownFields());
    }
  }
}
