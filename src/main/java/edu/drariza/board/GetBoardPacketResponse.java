/*
 * Carries the reply to a board packet query as an immutable protobuf message: a status code, a tip
 * text and a map from string keys to OperatorPacketInfo messages. The adapter decodes each map
 * entry as its own tag-3 record and merges it into the Builder's map, so entries accumulate across
 * the stream before build. Construction stores an immutable version of the map, and newBuilder
 * gives a mutable copy back. Unrecognized tags and unknown ErrNo numbers are preserved and emitted
 * again on encode.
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

public final class GetBoardPacketResponse extends AndroidMessage<GetBoardPacketResponse, GetBoardPacketResponse.Builder> {
  public static final ProtoAdapter<GetBoardPacketResponse> ADAPTER = new ProtoAdapter_GetBoardPacketResponse();

  public static final Parcelable.Creator<GetBoardPacketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults reach a message only through the Builder; the constructors keep any value
   * passed, null included.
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
   * Never null once constructed and empty when absent; keys are unique, so a key seen twice while
   * decoding keeps only its later value.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.board.OperatorPacketInfo#ADAPTER"
  )
  public final Map<String, OperatorPacketInfo> operator_packet_info_map;

  public GetBoardPacketResponse(ErrNo err_no, String err_tips, Map<String, OperatorPacketInfo> operator_packet_info_map) {
    this(err_no, err_tips, operator_packet_info_map, ByteString.EMPTY);
  }

  public GetBoardPacketResponse(ErrNo err_no, String err_tips, Map<String, OperatorPacketInfo> operator_packet_info_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // A null map is rejected here, which is why equals, hashCode and toString use the map without
    // null checks.
    this.operator_packet_info_map = Internal.immutableCopyOf("operator_packet_info_map", operator_packet_info_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Mutable copy, so putAll during decode and caller edits on the Builder leave this message
    // untouched.
    builder.operator_packet_info_map = Internal.copyOf(operator_packet_info_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBoardPacketResponse)) return false;
    GetBoardPacketResponse o = (GetBoardPacketResponse) other;
    // Map equality ignores entry order; unknown bytes are compared as well, and the scalar fields
    // null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && operator_packet_info_map.equals(o.operator_packet_info_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Field hashes are folded in with factor 37 after the unknown-field hash, with a null err_no
      // or err_tips counting as 0; the map hash does not depend on entry order.
      result = result * 37 + operator_packet_info_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is omitted, and the leading comma of the first part is overwritten by the class
    // name.
    if (!operator_packet_info_map.isEmpty()) builder.append(", operator_packet_info_map=").append(operator_packet_info_map);
    return builder.replace(0, 2, "GetBoardPacketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetBoardPacketResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Map<String, OperatorPacketInfo> operator_packet_info_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // The map starts empty and mutable so decode can fill it one entry at a time.
      operator_packet_info_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder operator_packet_info_map(Map<String, OperatorPacketInfo> operator_packet_info_map) {
      // Throws if any key or value is null; the map itself is held by reference until build copies
      // it.
      Internal.checkElementsNotNull(operator_packet_info_map);
      this.operator_packet_info_map = operator_packet_info_map;
      return this;
    }

    @Override
    public GetBoardPacketResponse build() {
      return new GetBoardPacketResponse(err_no, err_tips, operator_packet_info_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetBoardPacketResponse extends ProtoAdapter<GetBoardPacketResponse> {
    /**
     * Created once per adapter and reused; it writes each map entry as a separate key and value
     * record under the field tag.
     */
    private final ProtoAdapter<Map<String, OperatorPacketInfo>> operator_packet_info_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, OperatorPacketInfo.ADAPTER);

    public ProtoAdapter_GetBoardPacketResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBoardPacketResponse.class);
    }

    @Override
    public int encodedSize(GetBoardPacketResponse value) {
      // Sizes the same three fields that encode writes, plus the preserved unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + operator_packet_info_map.encodedSizeWithTag(3, value.operator_packet_info_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBoardPacketResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      operator_packet_info_map.encodeWithTag(writer, 3, value.operator_packet_info_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBoardPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no constant is stored as an unknown varint under tag 1, so
              // encoding the message again keeps that number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The map adapter yields one entry per record and putAll merges it in, so entries a to x
          // and then a to y leave a mapped to y.
          case 3: builder.operator_packet_info_map.putAll(operator_packet_info_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Records skipped by readUnknownField become the built message's unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBoardPacketResponse redact(GetBoardPacketResponse value) {
      Builder builder = value.newBuilder();
      // Each map value is replaced in the Builder's copy by its redacted form; keys and both
      // scalar fields are kept, and unknown bytes are dropped.
      Internal.redactElements(builder.operator_packet_info_map, OperatorPacketInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
