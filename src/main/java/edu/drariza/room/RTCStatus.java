/*
 * Holds an RTC status as a Wire protobuf message with six optional fields: two strings, two
 * booleans and two enums, one of them from the common package. Builder starts every field at its
 * default, and build() fixes those values together with any collected unknown fields. ADAPTER
 * writes the fields in tag order 1 to 6, followed by the unknown bytes. Decoding feeds each tag
 * into a fresh Builder, so fields absent from the input keep the Builder defaults rather than
 * null. CREATOR parcels instances through the same ADAPTER.
 */
package edu.drariza.room;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.RtcEquipment;
import java.io.IOException;
import okio.ByteString;

public final class RTCStatus extends AndroidMessage<RTCStatus, RTCStatus.Builder> {
  public static final ProtoAdapter<RTCStatus> ADAPTER = new ProtoAdapter_RTCStatus();

  public static final Parcelable.Creator<RTCStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these defaults. The public constructors store whatever is passed,
   * including null, and null fields are left out when encoding.
   */
  public static final String DEFAULT_RTC_ROOM_ID = "";
  public static final RTCRole DEFAULT_RTC_ROLE = RTCRole.RTCRoleUnknown;
  public static final Boolean DEFAULT_AUDIO_PUSHING = false;
  public static final Boolean DEFAULT_VIDEO_PUSHING = false;
  public static final String DEFAULT_RTC_UID = "";
  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.room.RTCRole#ADAPTER"
  )
  public final RTCRole rtc_role;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean audio_pushing;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean video_pushing;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  /**
   * Shortcut for a message that carries no unknown fields.
   */
  public RTCStatus(String rtc_room_id, RTCRole rtc_role, Boolean audio_pushing, Boolean video_pushing, String rtc_uid, RtcEquipment rtc_equip) {
    this(rtc_room_id, rtc_role, audio_pushing, video_pushing, rtc_uid, rtc_equip, ByteString.EMPTY);
  }

  public RTCStatus(String rtc_room_id, RTCRole rtc_role, Boolean audio_pushing, Boolean video_pushing, String rtc_uid, RtcEquipment rtc_equip, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_room_id = rtc_room_id;
    this.rtc_role = rtc_role;
    this.audio_pushing = audio_pushing;
    this.video_pushing = video_pushing;
    this.rtc_uid = rtc_uid;
    this.rtc_equip = rtc_equip;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_room_id = rtc_room_id;
    builder.rtc_role = rtc_role;
    builder.audio_pushing = audio_pushing;
    builder.video_pushing = video_pushing;
    builder.rtc_uid = rtc_uid;
    builder.rtc_equip = rtc_equip;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCStatus)) return false;
    RTCStatus o = (RTCStatus) other;
    // Unknown fields are compared first, and the remaining checks are null-safe. Two messages with
    // equal fields still differ if one carries extra unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_room_id, o.rtc_room_id)
        && Internal.equals(rtc_role, o.rtc_role)
        && Internal.equals(audio_pushing, o.audio_pushing)
        && Internal.equals(video_pushing, o.video_pushing)
        && Internal.equals(rtc_uid, o.rtc_uid)
        && Internal.equals(rtc_equip, o.rtc_equip);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Seeded with the unknown fields' hash and folded with 37 per field in tag order. The two
      // enum fields use Java's identity-based enum hashes, so the cached value holds only within
      // one process run.
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_room_id != null ? rtc_room_id.hashCode() : 0);
      result = result * 37 + (rtc_role != null ? rtc_role.hashCode() : 0);
      result = result * 37 + (audio_pushing != null ? audio_pushing.hashCode() : 0);
      result = result * 37 + (video_pushing != null ? video_pushing.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_room_id != null) builder.append(", rtc_room_id=").append(rtc_room_id);
    if (rtc_role != null) builder.append(", rtc_role=").append(rtc_role);
    if (audio_pushing != null) builder.append(", audio_pushing=").append(audio_pushing);
    if (video_pushing != null) builder.append(", video_pushing=").append(video_pushing);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    // The ", " before the first present field becomes "RTCStatus{". If every field is null, the
    // result is "RTCStatus{}".
    return builder.replace(0, 2, "RTCStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RTCStatus, Builder> {
    public String rtc_room_id;
    public RTCRole rtc_role;
    public Boolean audio_pushing;
    public Boolean video_pushing;
    public String rtc_uid;
    public RtcEquipment rtc_equip;

    /**
     * A new Builder holds empty strings, false flags and the Unknown constants. A message built
     * without any setter therefore has all six fields non-null, and all six are written.
     */
    public Builder() {
      rtc_room_id = DEFAULT_RTC_ROOM_ID;
      rtc_role = DEFAULT_RTC_ROLE;
      audio_pushing = DEFAULT_AUDIO_PUSHING;
      video_pushing = DEFAULT_VIDEO_PUSHING;
      rtc_uid = DEFAULT_RTC_UID;
      rtc_equip = DEFAULT_RTC_EQUIP;
    }

    public Builder rtc_room_id(String rtc_room_id) {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    public Builder rtc_role(RTCRole rtc_role) {
      this.rtc_role = rtc_role;
      return this;
    }

    public Builder audio_pushing(Boolean audio_pushing) {
      this.audio_pushing = audio_pushing;
      return this;
    }

    public Builder video_pushing(Boolean video_pushing) {
      this.video_pushing = video_pushing;
      return this;
    }

    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    @Override
    public RTCStatus build() {
      return new RTCStatus(rtc_room_id, rtc_role, audio_pushing, video_pushing, rtc_uid, rtc_equip, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RTCStatus extends ProtoAdapter<RTCStatus> {

    public ProtoAdapter_RTCStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCStatus.class);
    }

    @Override
    public int encodedSize(RTCStatus value) {
      // Must match encode below byte for byte. For example, rtc_uid "abc" costs 5 bytes (key,
      // length 3, three characters), and the default empty rtc_room_id still costs 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.rtc_room_id)
          + RTCRole.ADAPTER.encodedSizeWithTag(2, value.rtc_role)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.audio_pushing)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.video_pushing)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.rtc_uid)
          + RtcEquipment.ADAPTER.encodedSizeWithTag(6, value.rtc_equip)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCStatus value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rtc_room_id);
      RTCRole.ADAPTER.encodeWithTag(writer, 2, value.rtc_role);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.audio_pushing);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.video_pushing);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.rtc_uid);
      RtcEquipment.ADAPTER.encodeWithTag(writer, 6, value.rtc_equip);
      // Unknown fields are written last, after tag 6, so bytes kept from a decode go back out
      // unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes run out. The token from beginMessage is what
      // endMessageAndGetUnknownFields needs to close this level and hand back the unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.rtc_role(RTCRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Take a number with no RTCRole constant, such as 7. The adapter throws, the raw 7
              // is saved as an unknown varint under tag 2, and rtc_role keeps the Builder default
              // RTCRoleUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.audio_pushing(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.video_pushing(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Numbers that have no RtcEquipment constant are handled the same way, under tag 6.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags this class doesn't declare are skipped and recorded, so they are kept instead
            // of dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCStatus redact(RTCStatus value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are stripped here; every declared field is copied as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
