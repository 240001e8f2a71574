/*
 * Carries the reply to a packet request as an immutable protobuf message: a status code, a tip
 * text and a map from string keys to PacketList messages. Decoding runs tag by tag into a Builder,
 * merging one map entry per tag-3 record, then builds the message with any unknown bytes the
 * reader collected. Construction stores an immutable version of the map, while newBuilder returns
 * a mutable copy for changes. ErrNo numbers without a constant and unrecognized tags are kept and
 * written back out on encode.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import java.util.Map;
import okio.ByteString;

public final class GetPacketResponse extends AndroidMessage<GetPacketResponse, GetPacketResponse.Builder> {
  public static final ProtoAdapter<GetPacketResponse> ADAPTER = new ProtoAdapter_GetPacketResponse();

  public static final Parcelable.Creator<GetPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder applies these defaults; the constructors store any value passed, so err_no or err_tips
   * may be null and are then skipped when encoding.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Never null after construction; absent entries give an empty map, and a repeated key while
   * decoding keeps the later PacketList.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.board.PacketList#ADAPTER"
  )
  public final Map<String, PacketList> operator_packet_map;

  public GetPacketResponse(ErrNo err_no, String err_tips, Map<String, PacketList> operator_packet_map) {
    this(err_no, err_tips, operator_packet_map, ByteString.EMPTY);
  }

  public GetPacketResponse(ErrNo err_no, String err_tips, Map<String, PacketList> operator_packet_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // A null map is refused here, so the methods below can call the map directly.
    this.operator_packet_map = Internal.immutableCopyOf("operator_packet_map", operator_packet_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The Builder gets its own mutable map, so putAll or edits there do not reach this response.
    builder.operator_packet_map = Internal.copyOf(operator_packet_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketResponse)) return false;
    GetPacketResponse o = (GetPacketResponse) other;
    // Equality covers the unknown bytes and all three fields; the map comparison ignores entry
    // order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && operator_packet_map.equals(o.operator_packet_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Folded in last with factor 37; since map hashes ignore order, equal maps built in
      // different orders hash the same.
      result = result * 37 + operator_packet_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!operator_packet_map.isEmpty()) builder.append(", operator_packet_map=").append(operator_packet_map);
    // A response with null scalars and an empty map prints as GetPacketResponse{} because the
    // empty buffer is still replaced at the start.
    return builder.replace(0, 2, "GetPacketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Map<String, PacketList> operator_packet_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // Scalars start at their defaults and the map empty and mutable, so decode only adds what
      // the input contains.
      operator_packet_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder operator_packet_map(Map<String, PacketList> operator_packet_map) {
      // Checks that no key or value is null and keeps the given map by reference until build.
      Internal.checkElementsNotNull(operator_packet_map);
      this.operator_packet_map = operator_packet_map;
      return this;
    }

    @Override
    public GetPacketResponse build() {
      return new GetPacketResponse(err_no, err_tips, operator_packet_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketResponse extends ProtoAdapter<GetPacketResponse> {
    /**
     * One map adapter, reused for sizing, encoding and decoding; it handles a single key and value
     * record per map entry.
     */
    private final ProtoAdapter<Map<String, PacketList>> operator_packet_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PacketList.ADAPTER);

    public ProtoAdapter_GetPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketResponse.class);
    }

    @Override
    public int encodedSize(GetPacketResponse value) {
      // Has to stay in step with encode, including the unknown bytes, since the size frames this
      // message when nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + operator_packet_map.encodedSizeWithTag(3, value.operator_packet_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      operator_packet_map.encodeWithTag(writer, 3, value.operator_packet_map);
      // Unknown bytes go last, after the known fields in tag order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields once nextTag
      // returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps a number with no ErrNo constant as an unknown varint for tag 1, leaving
              // err_no at its previous value, SUCCESS if none was read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each record contributes one entry; with key a seen twice, the second PacketList
          // replaces the first.
          case 3: builder.operator_packet_map.putAll(operator_packet_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields the reader gathered during the loop are attached before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPacketResponse redact(GetPacketResponse value) {
      Builder builder = value.newBuilder();
      // Every PacketList value is swapped for its redacted form in the Builder's copy; keys,
      // err_no and err_tips stay, and unknown bytes are cleared.
      Internal.redactElements(builder.operator_packet_map, PacketList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
