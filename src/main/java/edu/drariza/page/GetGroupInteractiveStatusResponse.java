/*
 * Models the reply to a group status query: an ErrNo code, an error text, a 64-bit seq_id and a
 * map from string keys to GroupInteractiveStatusInfo, as a Wire protobuf message. The Builder
 * collects these with defaults of SUCCESS, the empty default text, 0 and an empty map. build turns
 * them into a message that cannot be changed, and newBuilder opens a message back up with a
 * mutable copy of the map. The private adapter writes tags 1 to 4 followed by the unknown bytes.
 * On read, it merges each map entry into the builder and saves unknown ErrNo numbers as unknown
 * fields.
 */
package edu.drariza.page;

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

public final class GetGroupInteractiveStatusResponse extends AndroidMessage<GetGroupInteractiveStatusResponse, GetGroupInteractiveStatusResponse.Builder> {
  public static final ProtoAdapter<GetGroupInteractiveStatusResponse> ADAPTER = new ProtoAdapter_GetGroupInteractiveStatusResponse();

  public static final Parcelable.Creator<GetGroupInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * Boxed, so a constructed message may hold null for seq_id, which then encodes as absent; the
   * Builder starts from this 0.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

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
   * INT64 is encoded as a plain varint, so a negative seq_id takes the full ten bytes on the wire,
   * while small positive values take one or two.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.page.GroupInteractiveStatusInfo#ADAPTER"
  )
  public final Map<String, GroupInteractiveStatusInfo> group_status;

  public GetGroupInteractiveStatusResponse(ErrNo err_no, String err_tips, Long seq_id, Map<String, GroupInteractiveStatusInfo> group_status) {
    this(err_no, err_tips, seq_id, group_status, ByteString.EMPTY);
  }

  public GetGroupInteractiveStatusResponse(ErrNo err_no, String err_tips, Long seq_id, Map<String, GroupInteractiveStatusInfo> group_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.seq_id = seq_id;
    // The map is stored as an unmodifiable copy; the three scalar fields are stored as given.
    this.group_status = Internal.immutableCopyOf("group_status", group_status);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.seq_id = seq_id;
    // The builder receives its own mutable copy, so edits made through it and putAll during decode
    // leave this message's map untouched.
    builder.group_status = Internal.copyOf(group_status);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupInteractiveStatusResponse)) return false;
    GetGroupInteractiveStatusResponse o = (GetGroupInteractiveStatusResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(group_status, o.group_status);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      // A map's hash is the sum of its entries' hashes, so this term also ignores insertion order.
      result = result * 37 + (group_status != null ? group_status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // The map is printed whenever it is non-null, so an empty map still shows up as
    // "group_status={}", unlike the empty lists in the other messages.
    if (group_status != null) builder.append(", group_status=").append(group_status);
    return builder.replace(0, 2, "GetGroupInteractiveStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupInteractiveStatusResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Long seq_id;
    public Map<String, GroupInteractiveStatusInfo> group_status;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      seq_id = DEFAULT_SEQ_ID;
      // Starts as an empty mutable map because decode merges entries into it with putAll.
      group_status = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder group_status(Map<String, GroupInteractiveStatusInfo> group_status) {
      // Null keys or values are refused; the caller's map is then held as it is until build copies
      // it.
      Internal.checkElementsNotNull(group_status);
      this.group_status = group_status;
      return this;
    }

    @Override
    public GetGroupInteractiveStatusResponse build() {
      return new GetGroupInteractiveStatusResponse(err_no, err_tips, seq_id, group_status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupInteractiveStatusResponse extends ProtoAdapter<GetGroupInteractiveStatusResponse> {
    /**
     * Map adapter pairing STRING keys with GroupInteractiveStatusInfo.ADAPTER values; each call to
     * its decode reads one entry.
     */
    private final ProtoAdapter<Map<String, GroupInteractiveStatusInfo>> group_status = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GroupInteractiveStatusInfo.ADAPTER);

    public ProtoAdapter_GetGroupInteractiveStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(GetGroupInteractiveStatusResponse value) {
      // Example: seq_id 300 costs one key byte and a two-byte varint, 3 bytes in all. The map adds
      // one tag-4 record per entry, and null scalars add nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
          + group_status.encodedSizeWithTag(4, value.group_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupInteractiveStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
      group_status.encodeWithTag(writer, 4, value.group_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no matching constant is saved as an unknown varint under tag
              // 1, so it survives re-encoding while err_no keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 3 overwrites the earlier seq_id, so the last value read is kept.
          case 3: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          // Entries arrive one per tag-4 record and are merged; a key seen twice keeps the later
          // value.
          case 4: builder.group_status.putAll(group_status.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupInteractiveStatusResponse redact(GetGroupInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; the map values are kept without passing through their
      // adapter's redact.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
