/*
 * Holds three string fields, oner_sdk_type, oner_sdk_version and rtc_uid, and converts them to and
 * from protobuf bytes and Android parcels. The nested adapter encodes the fields as tags 1 to 3,
 * with the unknown bytes after them. Its decode creates a fresh Builder, applies each tag it reads
 * and builds the result. Changes to an instance go through newBuilder, the chained setters and
 * build, which keeps the unknown bytes unless redact has cleared them.
 */
package edu.drariza.feedback;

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

public final class RtcInfo extends AndroidMessage<RtcInfo, RtcInfo.Builder> {
  public static final ProtoAdapter<RtcInfo> ADAPTER = new ProtoAdapter_RtcInfo();

  /**
   * Parcels by encoding with ADAPTER, so ADAPTER must be initialised first, which its earlier
   * declaration ensures.
   */
  public static final Parcelable.Creator<RtcInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are Builder defaults only; a message made through the constructors can hold null in any
   * field.
   */
  public static final String DEFAULT_ONER_SDK_TYPE = "";
  public static final String DEFAULT_ONER_SDK_VERSION = "";
  public static final String DEFAULT_RTC_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String oner_sdk_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String oner_sdk_version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  public RtcInfo(String oner_sdk_type, String oner_sdk_version, String rtc_uid) {
    this(oner_sdk_type, oner_sdk_version, rtc_uid, ByteString.EMPTY);
  }

  /**
   * Unknown bytes are passed to the superclass, which returns them from unknownFields for
   * equality, hashing and encode.
   */
  public RtcInfo(String oner_sdk_type, String oner_sdk_version, String rtc_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.oner_sdk_type = oner_sdk_type;
    this.oner_sdk_version = oner_sdk_version;
    this.rtc_uid = rtc_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.oner_sdk_type = oner_sdk_type;
    builder.oner_sdk_version = oner_sdk_version;
    builder.rtc_uid = rtc_uid;
    builder.addUnknownFields(unknownFields());
    // Returning a builder that also holds the unknown bytes lets build reproduce an equal message.
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcInfo)) return false;
    RtcInfo o = (RtcInfo) other;
    // All three strings and the unknown bytes must match, and null matches only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(oner_sdk_type, o.oner_sdk_type)
        && Internal.equals(oner_sdk_version, o.oner_sdk_version)
        && Internal.equals(rtc_uid, o.rtc_uid);
  }

  @Override
  public int hashCode() {
    // Reuses a hash cached in the superclass field; a stored 0 means the hash is computed now. The
    // three fields fold as ((u * 37 + a) * 37 + b) * 37 + c, using 0 for null fields.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (oner_sdk_type != null ? oner_sdk_type.hashCode() : 0);
      result = result * 37 + (oner_sdk_version != null ? oner_sdk_version.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (oner_sdk_type != null) builder.append(", oner_sdk_type=").append(oner_sdk_type);
    if (oner_sdk_version != null) builder.append(", oner_sdk_version=").append(oner_sdk_version);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    // Each appended field starts with ", "; replacing the first two characters gives, for example,
    // RtcInfo{rtc_uid=x} when only rtc_uid is non-null, and RtcInfo{} when every field is null.
    return builder.replace(0, 2, "RtcInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RtcInfo, Builder> {
    public String oner_sdk_type;
    public String oner_sdk_version;
    public String rtc_uid;

    /**
     * Every field starts as the empty string, and decode sets only decoded strings, so a decoded
     * message holds no null here.
     */
    public Builder() {
      oner_sdk_type = DEFAULT_ONER_SDK_TYPE;
      oner_sdk_version = DEFAULT_ONER_SDK_VERSION;
      rtc_uid = DEFAULT_RTC_UID;
    }

    public Builder oner_sdk_type(String oner_sdk_type) {
      this.oner_sdk_type = oner_sdk_type;
      return this;
    }

    public Builder oner_sdk_version(String oner_sdk_version) {
      this.oner_sdk_version = oner_sdk_version;
      return this;
    }

    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    @Override
    public RtcInfo build() {
      return new RtcInfo(oner_sdk_type, oner_sdk_version, rtc_uid, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcInfo extends ProtoAdapter<RtcInfo> {

    public ProtoAdapter_RtcInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcInfo.class);
    }

    @Override
    public int encodedSize(RtcInfo value) {
      // Must agree with encode: the same tags and the same adapters, plus the unknown byte count.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.oner_sdk_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.oner_sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rtc_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.oner_sdk_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.oner_sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rtc_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; a tag seen twice keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.oner_sdk_type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.oner_sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Consumes the value of an unrecognised tag and records it, so it is kept in
            // unknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage ends this nested message, so the reader resumes in its parent.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcInfo redact(RtcInfo value) {
      Builder builder = value.newBuilder();
      // All three strings are kept; redact drops only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
