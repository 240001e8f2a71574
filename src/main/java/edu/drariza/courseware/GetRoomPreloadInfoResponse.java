/*
 * Defines an immutable Wire message with three fields: an ErrNo value (tag 1), an error string
 * (tag 2), and a map from string keys to PreloadRoomInfo messages (tag 3). The Builder starts with
 * err_no SUCCESS, an empty err_tips and an empty map. The constructors, however, store err_no and
 * err_tips exactly as passed, including null. The private adapter writes the three fields and then
 * the unknown bytes. When decoding, it merges every map record into the builder's map and keeps
 * enum numbers that have no ErrNo constant as unknown varints. Redaction redacts each map value
 * through PreloadRoomInfo.ADAPTER and drops unknown fields.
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
import edu.drariza.common.ErrNo;
import edu.drariza.common.PreloadRoomInfo;
import java.io.IOException;
import java.util.Map;
import okio.ByteString;

public final class GetRoomPreloadInfoResponse extends AndroidMessage<GetRoomPreloadInfoResponse, GetRoomPreloadInfoResponse.Builder> {
  public static final ProtoAdapter<GetRoomPreloadInfoResponse> ADAPTER = new ProtoAdapter_GetRoomPreloadInfoResponse();

  public static final Parcelable.Creator<GetRoomPreloadInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the message constructors do not
   * substitute them for null.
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

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.PreloadRoomInfo#ADAPTER"
  )
  public final Map<String, PreloadRoomInfo> preload_info_map;

  public GetRoomPreloadInfoResponse(ErrNo err_no, String err_tips, Map<String, PreloadRoomInfo> preload_info_map) {
    this(err_no, err_tips, preload_info_map, ByteString.EMPTY);
  }

  public GetRoomPreloadInfoResponse(ErrNo err_no, String err_tips, Map<String, PreloadRoomInfo> preload_info_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Only the map is copied; err_no and err_tips are stored as given.
    this.preload_info_map = Internal.immutableCopyOf("preload_info_map", preload_info_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.preload_info_map = Internal.copyOf(preload_info_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPreloadInfoResponse)) return false;
    GetRoomPreloadInfoResponse o = (GetRoomPreloadInfoResponse) other;
    // Internal.equals treats two nulls as equal, so a response whose err_no is null equals another
    // with err_no null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && preload_info_map.equals(o.preload_info_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0 at its step in the 37-multiplier chain, so null and absent are
      // hashed the same.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + preload_info_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only null values and an empty map are skipped. An err_tips of "" is still printed as
    // "err_tips=".
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!preload_info_map.isEmpty()) builder.append(", preload_info_map=").append(preload_info_map);
    return builder.replace(0, 2, "GetRoomPreloadInfoResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPreloadInfoResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Map<String, PreloadRoomInfo> preload_info_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      preload_info_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder preload_info_map(Map<String, PreloadRoomInfo> preload_info_map) {
      // This rejects null keys or values in the supplied map; the map is kept by reference until
      // build() copies it.
      Internal.checkElementsNotNull(preload_info_map);
      this.preload_info_map = preload_info_map;
      return this;
    }

    @Override
    public GetRoomPreloadInfoResponse build() {
      return new GetRoomPreloadInfoResponse(err_no, err_tips, preload_info_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPreloadInfoResponse extends ProtoAdapter<GetRoomPreloadInfoResponse> {
    /**
     * The map adapter is built once per adapter instance. It treats each key/value pair as its own
     * tag-3 record containing the key and the value.
     */
    private final ProtoAdapter<Map<String, PreloadRoomInfo>> preload_info_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PreloadRoomInfo.ADAPTER);

    public ProtoAdapter_GetRoomPreloadInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPreloadInfoResponse.class);
    }

    @Override
    public int encodedSize(GetRoomPreloadInfoResponse value) {
      // The size must add exactly the same fields that encode writes. Enclosing messages use this
      // number as the length prefix, so a mismatch would corrupt the bytes that follow.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + preload_info_map.encodedSizeWithTag(3, value.preload_info_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPreloadInfoResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      preload_info_map.encodeWithTag(writer, 3, value.preload_info_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPreloadInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws EnumConstantNotFoundException when the varint has no matching
              // ErrNo constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as an unknown varint under tag 1, so re-encoding reproduces
              // it. err_no keeps its earlier value, which is SUCCESS from the builder default
              // unless an earlier tag-1 record set another.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map. putAll lets a later record with the same
          // key overwrite the earlier value.
          case 3: builder.preload_info_map.putAll(preload_info_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPreloadInfoResponse redact(GetRoomPreloadInfoResponse value) {
      Builder builder = value.newBuilder();
      // Each map value is replaced by its redacted form, while the keys stay as they are.
      Internal.redactElements(builder.preload_info_map, PreloadRoomInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
