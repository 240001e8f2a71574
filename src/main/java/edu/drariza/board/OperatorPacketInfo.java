/*
 * OperatorPacketInfo is an immutable Wire protobuf message grouping a repeated string list under
 * tag 1, a repeated list of Packet messages under tag 2 and an optional int32 under tag 3. The
 * nested adapter encodes the three fields in tag order, followed by any preserved unknown bytes.
 * It decodes by filling a Builder whose lists start empty and whose max_packet_id starts at 0.
 * newBuilder, decode and redact all pass through Builder.build into the four-argument constructor.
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

public final class OperatorPacketInfo extends AndroidMessage<OperatorPacketInfo, OperatorPacketInfo.Builder> {
  public static final ProtoAdapter<OperatorPacketInfo> ADAPTER = new ProtoAdapter_OperatorPacketInfo();

  public static final Parcelable.Creator<OperatorPacketInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Start value for Builder.max_packet_id, so a decoded message without tag 3 reports 0 rather
   * than null.
   */
  public static final Integer DEFAULT_MAX_PACKET_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cdn_packet_url;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Packet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Packet> packet_list;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer max_packet_id;

  public OperatorPacketInfo(List<String> cdn_packet_url, List<Packet> packet_list,
      Integer max_packet_id) {
    this(cdn_packet_url, packet_list, max_packet_id, ByteString.EMPTY);
  }

  public OperatorPacketInfo(List<String> cdn_packet_url, List<Packet> packet_list,
      Integer max_packet_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Both list fields go through immutableCopyOf, so the message's lists cannot be changed
    // through the message.
    this.cdn_packet_url = Internal.immutableCopyOf("cdn_packet_url", cdn_packet_url);
    this.packet_list = Internal.immutableCopyOf("packet_list", packet_list);
    this.max_packet_id = max_packet_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cdn_packet_url = Internal.copyOf(this.cdn_packet_url);
    builder.packet_list = Internal.copyOf(this.packet_list);
    builder.max_packet_id = max_packet_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OperatorPacketInfo)) return false;
    OperatorPacketInfo o = (OperatorPacketInfo) other;
    // Unknown fields are compared first, so two messages with the same three values but different
    // preserved unknown bytes are not equal. The lists are compared element by element, in order.
    return unknownFields().equals(o.unknownFields())
        && cdn_packet_url.equals(o.cdn_packet_url)
        && packet_list.equals(o.packet_list)
        && Internal.equals(max_packet_id, o.max_packet_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cdn_packet_url.hashCode();
      result = result * 37 + packet_list.hashCode();
      // Empty lists hash to 1 under the List contract. With both lists empty, max_packet_id 5 and
      // unknown-field hash u, the result is ((u*37 + 1)*37 + 1)*37 + 5.
      result = result * 37 + (max_packet_id != null ? max_packet_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!cdn_packet_url.isEmpty()) builder.append(", cdn_packet_url=").append(cdn_packet_url);
    if (!packet_list.isEmpty()) builder.append(", packet_list=").append(packet_list);
    if (max_packet_id != null) builder.append(", max_packet_id=").append(max_packet_id);
    return builder.replace(0, 2, "OperatorPacketInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_OperatorPacketInfo extends ProtoAdapter<OperatorPacketInfo> {
    ProtoAdapter_OperatorPacketInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, OperatorPacketInfo.class);
    }

    @Override
    public int encodedSize(OperatorPacketInfo value) {
      // Each repeated field is sized as one tagged entry per element, so an empty list adds 0
      // bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.cdn_packet_url)
          + Packet.ADAPTER.asRepeated().encodedSizeWithTag(2, value.packet_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.max_packet_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OperatorPacketInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.cdn_packet_url);
      Packet.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.packet_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.max_packet_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OperatorPacketInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Repeated tags can arrive interleaved with other tags. Each occurrence appends one element,
      // which keeps wire order within each list, and a second tag 3 overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cdn_packet_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.packet_list.add(Packet.ADAPTER.decode(reader)); break;
          case 3: builder.max_packet_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OperatorPacketInfo redact(OperatorPacketInfo value) {
      Builder builder = value.newBuilder();
      // Only packet_list is redacted: each Packet in the builder's mutable copy is replaced by the
      // result of Packet.ADAPTER's redaction. The cdn_packet_url strings and max_packet_id pass
      // through unchanged.
      Internal.redactElements(builder.packet_list, Packet.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<OperatorPacketInfo, Builder> {
    public Integer max_packet_id;

    public List<String> cdn_packet_url;

    public List<Packet> packet_list;

    public Builder() {
      max_packet_id = DEFAULT_MAX_PACKET_ID;
      cdn_packet_url = Internal.newMutableList();
      packet_list = Internal.newMutableList();
    }

    public Builder cdn_packet_url(List<String> cdn_packet_url) {
      Internal.checkElementsNotNull(cdn_packet_url);
      this.cdn_packet_url = cdn_packet_url;
      return this;
    }

    /**
     * Like the cdn_packet_url setter, this stores the caller's list itself after checking it has
     * no null elements, so later edits to that list before build still reach the message.
     */
    public Builder packet_list(List<Packet> packet_list) {
      Internal.checkElementsNotNull(packet_list);
      this.packet_list = packet_list;
      return this;
    }

    public Builder max_packet_id(Integer max_packet_id) {
      this.max_packet_id = max_packet_id;
      return this;
    }

    @Override
    public OperatorPacketInfo build() {
      // buildUnknownFields collects the bytes gathered by addUnknownFields, such as those decode
      // adds after the last tag.
      return new OperatorPacketInfo(cdn_packet_url, packet_list, max_packet_id, super.buildUnknownFields());
    }
  }
}
