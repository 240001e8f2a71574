/*
 * Represents an immutable protobuf request carrying two string identifiers and two 64-bit numbers
 * in tags 1 to 4. The Builder starts every field at its DEFAULT_ value, so ADAPTER.decode, which
 * fills a Builder tag by tag, never leaves an absent field null, while the constructors accept
 * nulls as passed. ADAPTER computes sizes, encodes fields in tag order followed by preserved
 * unknown bytes, and backs CREATOR for Android parceling; newBuilder and redact copy an instance
 * back through a Builder.
 */
package edu.drariza.common;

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

public final class GetGroupStateRequest extends AndroidMessage<GetGroupStateRequest, GetGroupStateRequest.Builder> {
  public static final ProtoAdapter<GetGroupStateRequest> ADAPTER = new ProtoAdapter_GetGroupStateRequest();

  public static final Parcelable.Creator<GetGroupStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Empty strings and zero are the values a Builder starts from and what a decoded message shows
   * for a missing tag.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_GROUP_ID = "";
  public static final Long DEFAULT_GID = 0L;
  public static final Long DEFAULT_TIME_STAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long gid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long time_stamp;

  public GetGroupStateRequest(String room_id, String group_id, Long gid, Long time_stamp) {
    this(room_id, group_id, gid, time_stamp, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given with no null or range checks; unknownFields is kept and re-emitted
   * by encode.
   */
  public GetGroupStateRequest(String room_id, String group_id, Long gid, Long time_stamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
    this.gid = gid;
    this.time_stamp = time_stamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.gid = gid;
    builder.time_stamp = time_stamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupStateRequest)) return false;
    GetGroupStateRequest o = (GetGroupStateRequest) other;
    // Compares unknown bytes first, then each field with null-safe Internal.equals, so two
    // requests with the same values but different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(gid, o.gid)
        && Internal.equals(time_stamp, o.time_stamp);
  }

  @Override
  public int hashCode() {
    // Computes once and caches in super.hashCode, folding each field in with a factor of 37 and 0
    // for null; a total of exactly 0 is not cached and is recomputed per call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (gid != null ? gid.hashCode() : 0);
      result = result * 37 + (time_stamp != null ? time_stamp.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (gid != null) builder.append(", gid=").append(gid);
    if (time_stamp != null) builder.append(", time_stamp=").append(time_stamp);
    // Skips null fields and strips the leading separator; room_id "r1" alone becomes
    // "GetGroupStateRequest{room_id=r1}".
    return builder.replace(0, 2, "GetGroupStateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupStateRequest, Builder> {
    public String room_id;
    public String group_id;
    public Long gid;
    public Long time_stamp;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      group_id = DEFAULT_GROUP_ID;
      gid = DEFAULT_GID;
      time_stamp = DEFAULT_TIME_STAMP;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder gid(Long gid) {
      this.gid = gid;
      return this;
    }

    public Builder time_stamp(Long time_stamp) {
      this.time_stamp = time_stamp;
      return this;
    }

    @Override
    public GetGroupStateRequest build() {
      return new GetGroupStateRequest(room_id, group_id, gid, time_stamp, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupStateRequest extends ProtoAdapter<GetGroupStateRequest> {

    public ProtoAdapter_GetGroupStateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupStateRequest.class);
    }

    @Override
    public int encodedSize(GetGroupStateRequest value) {
      // Each string costs a key byte, a length varint and its UTF-8 bytes, e.g. room_id "abc" is 1
      // + 1 + 3 = 5 bytes; each INT64 costs a key byte and its varint. Any change to encode needs
      // the same change here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.gid)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.time_stamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupStateRequest value) throws IOException {
      // Order follows the tag numbers; null fields write nothing.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.gid);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.time_stamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; unmatched tags go into the reader's unknown-field buffer,
      // and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.gid(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.time_stamp(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupStateRequest redact(GetGroupStateRequest value) {
      // Copies all four fields and drops only unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
