/*
 * Carries a room identifier under tag 1 and an int32 version under tag 10 as an immutable Wire
 * protobuf message, created through its Builder and read and written by
 * ProtoAdapter_RtcRoomToPush. Fields are encoded in tag order, followed by any unknown bytes kept
 * from decoding, so undeclared tags survive a round trip. The same ADAPTER serves Parcelable
 * through CREATOR.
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

public final class RtcRoomToPush extends AndroidMessage<RtcRoomToPush, RtcRoomToPush.Builder> {

  public static final ProtoAdapter<RtcRoomToPush> ADAPTER = new ProtoAdapter_RtcRoomToPush();

  public static final Parcelable.Creator<RtcRoomToPush> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RTC_ROOM_ID = "";

  public static final Integer DEFAULT_VERSION = 0;

  /**
   *切流房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_id;

  /**
   * Tags 2 to 9 are not declared here, so a decoder of this class stores them as unknown bytes.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  public RtcRoomToPush(String rtc_room_id, Integer version) {
    this(rtc_room_id, version, ByteString.EMPTY);
  }

  /**
   * Every creation path ends here. unknownFields is kept verbatim for encode to append.
   */
  public RtcRoomToPush(String rtc_room_id, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_room_id = rtc_room_id;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_room_id = rtc_room_id;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcRoomToPush)) return false;
    RtcRoomToPush o = (RtcRoomToPush) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_room_id, o.rtc_room_id)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; each
    // field is folded in with a factor of 37, and null adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_room_id != null ? rtc_room_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_room_id != null) builder.append(", rtc_room_id=").append(rtc_room_id);
    if (version != null) builder.append(", version=").append(version);
    // With only version 3 set, ", version=3" becomes "RtcRoomToPush{version=3}".
    return builder.replace(0, 2, "RtcRoomToPush{").append('}').toString();
  }

  private static final class ProtoAdapter_RtcRoomToPush extends ProtoAdapter<RtcRoomToPush> {
    ProtoAdapter_RtcRoomToPush() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcRoomToPush.class);
    }

    /**
     * For rtc_room_id "r1" and version 5, tag 1 takes key 0x0A, length 2 and two bytes (4 in all),
     * and tag 10 takes key 0x50 and varint 5 (2 bytes), giving 6 plus any unknown bytes. A
     * negative version takes a ten-byte varint plus its key.
     */
    @Override
    public int encodedSize(RtcRoomToPush value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.rtc_room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcRoomToPush value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rtc_room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcRoomToPush decode(ProtoReader reader) throws IOException {
      // Starts from a Builder, so a missing tag keeps the builder default; a repeated tag is
      // overwritten by its last occurrence.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      // Closes the message opened by beginMessage(token) and collects the bytes of every skipped
      // tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcRoomToPush redact(RtcRoomToPush value) {
      // There are no nested messages to redact, so this only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RtcRoomToPush, Builder> {
    public String rtc_room_id;

    public Integer version;

    /**
     * Because version starts at 0, a decoded message without tag 10 reports 0 rather than null.
     */
    public Builder() {
      rtc_room_id = "";
      version = 0;
    }

    /**
     *切流房间号
     */
    public Builder rtc_room_id(String rtc_room_id) {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public RtcRoomToPush build() {
      // buildUnknownFields supplies the bytes gathered during decode or newBuilder.
      return new RtcRoomToPush(rtc_room_id, version, super.buildUnknownFields());
    }
  }
}
