/*
 * Returns an error code, an error text and a map from integer keys to media lists as an immutable
 * protocol buffer message with tags 1 to 3. The constructor freezes the map with an immutable
 * copy, and newBuilder returns a mutable copy for editing. A map adapter held by the codec reads
 * and writes the tag-3 entries, and decode merges them into the builder's map. Unknown ErrNo
 * numbers are kept as unknown fields. Redaction applies the MediaList adapter to every map value
 * and drops unknown bytes.
 */
package edu.drariza.classvideo;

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

public final class GetMediaDataByMediaTypeResponse extends AndroidMessage<GetMediaDataByMediaTypeResponse, GetMediaDataByMediaTypeResponse.Builder> {
  public static final ProtoAdapter<GetMediaDataByMediaTypeResponse> ADAPTER = new ProtoAdapter_GetMediaDataByMediaTypeResponse();

  public static final Parcelable.Creator<GetMediaDataByMediaTypeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts err_no at SUCCESS, so a decoded response with no tag 1, or with an unrecognised
   * code, reports SUCCESS.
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
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "edu.drariza.classvideo.MediaList#ADAPTER"
  )
  public final Map<Integer, MediaList> media_map;

  public GetMediaDataByMediaTypeResponse(ErrNo err_no, String err_tips, Map<Integer, MediaList> media_map) {
    this(err_no, err_tips, media_map, ByteString.EMPTY);
  }

  public GetMediaDataByMediaTypeResponse(ErrNo err_no, String err_tips, Map<Integer, MediaList> media_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The immutable copy means the builder's map, which media_map() keeps by reference, can change
    // later without affecting this message.
    this.media_map = Internal.immutableCopyOf("media_map", media_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.media_map = Internal.copyOf(media_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMediaDataByMediaTypeResponse)) return false;
    GetMediaDataByMediaTypeResponse o = (GetMediaDataByMediaTypeResponse) other;
    // Map equality ignores entry order but requires the same keys mapped to equal values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && media_map.equals(o.media_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + media_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is left out of the text.
    if (!media_map.isEmpty()) builder.append(", media_map=").append(media_map);
    return builder.replace(0, 2, "GetMediaDataByMediaTypeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMediaDataByMediaTypeResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Map<Integer, MediaList> media_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      media_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder media_map(Map<Integer, MediaList> media_map) {
      // Rejects a map with null keys or values before keeping the reference.
      Internal.checkElementsNotNull(media_map);
      this.media_map = media_map;
      return this;
    }

    @Override
    public GetMediaDataByMediaTypeResponse build() {
      return new GetMediaDataByMediaTypeResponse(err_no, err_tips, media_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetMediaDataByMediaTypeResponse extends ProtoAdapter<GetMediaDataByMediaTypeResponse> {
    /**
     * Built once for each codec instance. It encodes every map entry as a nested pair of an int32
     * key and a MediaList value.
     */
    private final ProtoAdapter<Map<Integer, MediaList>> media_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, MediaList.ADAPTER);

    public ProtoAdapter_GetMediaDataByMediaTypeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMediaDataByMediaTypeResponse.class);
    }

    @Override
    public int encodedSize(GetMediaDataByMediaTypeResponse value) {
      // Map entries are sized as repeated tag-3 entries; this must agree with encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + media_map.encodedSizeWithTag(3, value.media_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMediaDataByMediaTypeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      media_map.encodeWithTag(writer, 3, value.media_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMediaDataByMediaTypeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The code stays at SUCCESS and the raw number is kept as a varint unknown field, so
              // re-encoding still writes it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence adds its entries with putAll, so if key 5 appears twice, the
          // later MediaList replaces the earlier one.
          case 3: builder.media_map.putAll(media_map.decode(reader)); break;
          default: {
            // Other tags are skipped and collected, then returned when the message scope closes.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMediaDataByMediaTypeResponse redact(GetMediaDataByMediaTypeResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each MediaList value in the builder's copied map; the keys stay as they are.
      Internal.redactElements(builder.media_map, MediaList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
