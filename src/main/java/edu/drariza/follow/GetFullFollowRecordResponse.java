/*
 * Defines the reply message carrying an error code, an error text and a map from string keys to
 * FollowRecord messages. The map field differs from the scalar fields in ownership. The
 * constructor stores an immutable copy, newBuilder hands out a mutable copy, and Builder starts
 * with an empty mutable map that decode fills entry by entry. ADAPTER handles the bytes, using a
 * string-to-FollowRecord map adapter for tag 3. CREATOR routes Parcel transport through the same
 * adapter. Redaction runs each record through FollowRecord's own redaction and drops unknown
 * bytes.
 */
package edu.drariza.follow;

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

public final class GetFullFollowRecordResponse extends AndroidMessage<GetFullFollowRecordResponse, GetFullFollowRecordResponse.Builder> {
  public static final ProtoAdapter<GetFullFollowRecordResponse> ADAPTER = new ProtoAdapter_GetFullFollowRecordResponse();

  public static final Parcelable.Creator<GetFullFollowRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
   * On the wire, tag 3 holds map entries with string keys and FollowRecord values.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.follow.FollowRecord#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, FollowRecord> follow_record_map;

  public GetFullFollowRecordResponse(ErrNo err_no, String err_tips,
      Map<String, FollowRecord> follow_record_map) {
    this(err_no, err_tips, follow_record_map, ByteString.EMPTY);
  }

  public GetFullFollowRecordResponse(ErrNo err_no, String err_tips,
      Map<String, FollowRecord> follow_record_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // An immutable copy is stored, so later changes to the caller's or the builder's map do not
    // reach this message.
    this.follow_record_map = Internal.immutableCopyOf("follow_record_map", follow_record_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A fresh mutable copy is made, so changes through the builder leave this message's immutable
    // map as it was.
    builder.follow_record_map = Internal.copyOf(follow_record_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFullFollowRecordResponse)) return false;
    GetFullFollowRecordResponse o = (GetFullFollowRecordResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && follow_record_map.equals(o.follow_record_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Map hashing depends on the entries only, so equal maps from different sources give the
      // same hash.
      result = result * 37 + follow_record_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is left out of the text, so a message with no records prints only its error
    // fields.
    if (!follow_record_map.isEmpty()) builder.append(", follow_record_map=").append(follow_record_map);
    return builder.replace(0, 2, "GetFullFollowRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullFollowRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, FollowRecord> follow_record_map;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // Decode's putAll needs this map to be mutable, so a new builder always starts with an empty
      // map it can add to.
      follow_record_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder follow_record_map(Map<String, FollowRecord> follow_record_map) {
      // The check runs before the assignment, so a map with null entries is rejected and leaves
      // the builder's current map in place. The map passed in is stored as it is, not copied.
      Internal.checkElementsNotNull(follow_record_map);
      this.follow_record_map = follow_record_map;
      return this;
    }

    @Override
    public GetFullFollowRecordResponse build() {
      return new GetFullFollowRecordResponse(err_no, err_tips, follow_record_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullFollowRecordResponse extends ProtoAdapter<GetFullFollowRecordResponse> {
    /**
     * The map adapter is created once per adapter instance and is shared by encodedSize, encode
     * and decode.
     */
    private final ProtoAdapter<Map<String, FollowRecord>> follow_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, FollowRecord.ADAPTER);

    public ProtoAdapter_GetFullFollowRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullFollowRecordResponse.class);
    }

    @Override
    public int encodedSize(GetFullFollowRecordResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + follow_record_map.encodedSizeWithTag(3, value.follow_record_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullFollowRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      follow_record_map.encodeWithTag(writer, 3, value.follow_record_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullFollowRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence is decoded and merged with putAll, so records spread across the
          // bytes collect into one map. A key that appears twice keeps the value decoded last.
          case 3: builder.follow_record_map.putAll(follow_record_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFullFollowRecordResponse redact(GetFullFollowRecordResponse value) {
      Builder builder = value.newBuilder();
      // Each FollowRecord value is replaced by its redacted form, so redaction reaches into the
      // records, not just this message's unknown bytes.
      Internal.redactElements(builder.follow_record_map, FollowRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
