/*
 * Holds four optional strings at tags 1 to 4 as a protobuf message that can also be written to an
 * Android Parcel through a creator built from the same adapter. Decoding begins with a Builder
 * whose fields are all "" and reads whichever tags arrive. Unrecognized tags are set aside as
 * unknown bytes, which encode later writes after the four strings. The message is immutable:
 * newBuilder copies its fields and unknown bytes into a fresh Builder, and build produces a new
 * instance, so changing a value means building a new message.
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

public final class PreloadRoomInfo extends AndroidMessage<PreloadRoomInfo, PreloadRoomInfo.Builder> {
  public static final ProtoAdapter<PreloadRoomInfo> ADAPTER = new ProtoAdapter_PreloadRoomInfo();

  public static final Parcelable.Creator<PreloadRoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_EXTRA = "";
  public static final String DEFAULT_RTC_APP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  public PreloadRoomInfo(String room_id, String courseware_id, String extra, String rtc_app_id) {
    this(room_id, courseware_id, extra, rtc_app_id, ByteString.EMPTY);
  }

  /**
   * Null arguments are kept as null, unlike Builder output, which defaults each field to "". A
   * null field is left out of encoding, equality treats two nulls as equal, and toString skips it.
   */
  public PreloadRoomInfo(String room_id, String courseware_id, String extra, String rtc_app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    this.extra = extra;
    this.rtc_app_id = rtc_app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    builder.extra = extra;
    builder.rtc_app_id = rtc_app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PreloadRoomInfo)) return false;
    PreloadRoomInfo o = (PreloadRoomInfo) other;
    // Every field and the unknown bytes must match, so extra="" and extra=null count as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(extra, o.extra)
        && Internal.equals(rtc_app_id, o.rtc_app_id);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the base class, and 0 means unset, so a combined hash of exactly 0
    // is recomputed each time. The fold is (((u*37+r)*37+c)*37+e)*37+a over the unknown-field hash
    // u and the four string hashes, with null giving 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (extra != null) builder.append(", extra=").append(extra);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    // A message from a fresh Builder prints all four fields empty, as "PreloadRoomInfo{room_id=,
    // courseware_id=, extra=, rtc_app_id=}", because "" is not null.
    return builder.replace(0, 2, "PreloadRoomInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PreloadRoomInfo, Builder> {
    public String room_id;
    public String courseware_id;
    public String extra;
    public String rtc_app_id;

    /**
     * These "" values are what a decode leaves in place when a tag is missing.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      extra = DEFAULT_EXTRA;
      rtc_app_id = DEFAULT_RTC_APP_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    @Override
    public PreloadRoomInfo build() {
      return new PreloadRoomInfo(room_id, courseware_id, extra, rtc_app_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PreloadRoomInfo extends ProtoAdapter<PreloadRoomInfo> {

    public ProtoAdapter_PreloadRoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PreloadRoomInfo.class);
    }

    @Override
    public int encodedSize(PreloadRoomInfo value) {
      // Kept in step with encode: four tagged strings plus the raw unknown bytes. An empty string
      // still counts a tag byte and a zero-length byte, while null counts nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.extra)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rtc_app_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PreloadRoomInfo value) throws IOException {
      // Fields go out in tag order 1 to 4, then the unknown bytes, whatever order they were read
      // in.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extra);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rtc_app_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PreloadRoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading stops when nextTag returns -1, and a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage ends this message's scope and returns the unknown fields
      // gathered by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PreloadRoomInfo redact(PreloadRoomInfo value) {
      // Only the unknown bytes are cleared; all four strings survive redaction unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
