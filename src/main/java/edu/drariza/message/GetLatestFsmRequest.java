/*
 * Request naming a room together with two 64-bit numbers, gid and current_ts, as an immutable Wire
 * protobuf message that can also be parcelled on Android. Builder presets the empty string and 0L,
 * and decode starts from a fresh Builder, so a request without tags 2 or 3 carries 0L instead of
 * null. Both numbers use the INT64 varint encoding, where small non-negative values are short and
 * negative values take ten bytes. Unrecognised tags are kept and re-encoded, and tags 1 to 3 must
 * agree across the annotations, encodedSize, encode and decode.
 */
package edu.drariza.message;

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
import okio.ByteString;

public final class GetLatestFsmRequest extends AndroidMessage<GetLatestFsmRequest, GetLatestFsmRequest.Builder> {
  public static final ProtoAdapter<GetLatestFsmRequest> ADAPTER = new ProtoAdapter_GetLatestFsmRequest();

  public static final Parcelable.Creator<GetLatestFsmRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Preset by Builder's constructor, so an unset gid or current_ts is sent as 0 rather than
   * omitted.
   */
  public static final Long DEFAULT_GID = 0L;
  public static final Long DEFAULT_CURRENT_TS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long gid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long current_ts;

  public GetLatestFsmRequest(String room_id, Long gid, Long current_ts) {
    this(room_id, gid, current_ts, ByteString.EMPTY);
  }

  /**
   * Values are stored as given. A null Long is skipped by encode and toString and hashes as 0.
   */
  public GetLatestFsmRequest(String room_id, Long gid, Long current_ts, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gid = gid;
    this.current_ts = current_ts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gid = gid;
    builder.current_ts = current_ts;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestFsmRequest)) return false;
    GetLatestFsmRequest o = (GetLatestFsmRequest) other;
    // Long values are compared with equals through Internal.equals, so two separately boxed equal
    // numbers still match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gid, o.gid)
        && Internal.equals(current_ts, o.current_ts);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // Long.hashCode XORs the high and low 32 bits; for example, gid 1 contributes 1, and gid -1
      // contributes 0, the same as null.
      result = result * 37 + (gid != null ? gid.hashCode() : 0);
      result = result * 37 + (current_ts != null ? current_ts.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gid != null) builder.append(", gid=").append(gid);
    if (current_ts != null) builder.append(", current_ts=").append(current_ts);
    // replace turns the first ", " into the prefix; with all fields null the result is
    // "GetLatestFsmRequest{}".
    return builder.replace(0, 2, "GetLatestFsmRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestFsmRequest, Builder> {
    public String room_id;
    public Long gid;
    public Long current_ts;

    /**
     * Each new builder, including the one decode uses, starts from these defaults.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      gid = DEFAULT_GID;
      current_ts = DEFAULT_CURRENT_TS;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gid(Long gid) {
      this.gid = gid;
      return this;
    }

    public Builder current_ts(Long current_ts) {
      this.current_ts = current_ts;
      return this;
    }

    @Override
    public GetLatestFsmRequest build() {
      return new GetLatestFsmRequest(room_id, gid, current_ts, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestFsmRequest extends ProtoAdapter<GetLatestFsmRequest> {

    public ProtoAdapter_GetLatestFsmRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestFsmRequest.class);
    }

    @Override
    public int encodedSize(GetLatestFsmRequest value) {
      // Must match encode exactly. For example, gid 0L costs 2 bytes (key plus one varint byte),
      // while gid -1L costs 1 + 10 = 11 bytes, because INT64 writes negative numbers as ten-byte
      // varints.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.gid)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.current_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestFsmRequest value) throws IOException {
      // Fields are written in tag order, null values skipped, with unknown bytes last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.gid);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.current_ts);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestFsmRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag repeats, the last value read replaces earlier ones.
          case 2: builder.gid(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.current_ts(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read and retained, so they are written back on encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestFsmRequest redact(GetLatestFsmRequest value) {
      // Drops only unknown fields; room_id, gid and current_ts are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
