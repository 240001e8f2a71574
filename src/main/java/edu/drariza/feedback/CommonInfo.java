/*
 * Combines three nested messages (DeviceInfo, NetworkInfo, RtcInfo) and two strings into one
 * immutable protobuf message. The message is assembled through the nested Builder and converted to
 * and from bytes by the private adapter in ADAPTER. The three nested fields are encoded, decoded
 * and redacted by handing each one to that child type's own ADAPTER, so a change to a child's
 * layout changes this message's bytes as well. Unlike the strings, which the Builder starts empty,
 * the nested fields start null and appear in the encoding only once set.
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

public final class CommonInfo extends AndroidMessage<CommonInfo, CommonInfo.Builder> {
  public static final ProtoAdapter<CommonInfo> ADAPTER = new ProtoAdapter_CommonInfo();

  /**
   * Reads ADAPTER during class initialisation, which works only because ADAPTER is declared above.
   */
  public static final Parcelable.Creator<CommonInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the two string fields have defaults; the message-typed fields have none and start null in
   * the Builder.
   */
  public static final String DEFAULT_SDK_VERSION = "";
  public static final String DEFAULT_ALOG_TIMESTAMP = "";

  /**
   * Stored under tag 1 and written through DeviceInfo.ADAPTER, so on the wire it is a
   * length-prefixed block holding that child's own tags.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.DeviceInfo#ADAPTER"
  )
  public final DeviceInfo device_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.feedback.NetworkInfo#ADAPTER"
  )
  public final NetworkInfo network_info;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.feedback.RtcInfo#ADAPTER"
  )
  public final RtcInfo rtc_info;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdk_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String alog_timestamp;

  public CommonInfo(DeviceInfo device_info, NetworkInfo network_info, RtcInfo rtc_info, String sdk_version, String alog_timestamp) {
    this(device_info, network_info, rtc_info, sdk_version, alog_timestamp, ByteString.EMPTY);
  }

  public CommonInfo(DeviceInfo device_info, NetworkInfo network_info, RtcInfo rtc_info, String sdk_version, String alog_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.device_info = device_info;
    this.network_info = network_info;
    this.rtc_info = rtc_info;
    this.sdk_version = sdk_version;
    this.alog_timestamp = alog_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Child messages are shared by reference between this message and the builder, not cloned.
    builder.device_info = device_info;
    builder.network_info = network_info;
    builder.rtc_info = rtc_info;
    builder.sdk_version = sdk_version;
    builder.alog_timestamp = alog_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonInfo)) return false;
    CommonInfo o = (CommonInfo) other;
    // Children compare via Internal.equals, which reaches their own equals when both sides are
    // non-null, so equality extends into the nested fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(device_info, o.device_info)
        && Internal.equals(network_info, o.network_info)
        && Internal.equals(rtc_info, o.rtc_info)
        && Internal.equals(sdk_version, o.sdk_version)
        && Internal.equals(alog_timestamp, o.alog_timestamp);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode after the first call, 0 meaning not yet computed; each present
    // child adds its own hashCode to the running value times 37, a null child adding 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      result = result * 37 + (network_info != null ? network_info.hashCode() : 0);
      result = result * 37 + (rtc_info != null ? rtc_info.hashCode() : 0);
      result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
      result = result * 37 + (alog_timestamp != null ? alog_timestamp.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Children print through their own toString, so output nests, e.g.
    // CommonInfo{device_info=DeviceInfo{cpu_type=x}} when only that child with only cpu_type x is
    // set.
    if (device_info != null) builder.append(", device_info=").append(device_info);
    if (network_info != null) builder.append(", network_info=").append(network_info);
    if (rtc_info != null) builder.append(", rtc_info=").append(rtc_info);
    if (sdk_version != null) builder.append(", sdk_version=").append(sdk_version);
    if (alog_timestamp != null) builder.append(", alog_timestamp=").append(alog_timestamp);
    return builder.replace(0, 2, "CommonInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CommonInfo, Builder> {
    public DeviceInfo device_info;
    public NetworkInfo network_info;
    public RtcInfo rtc_info;
    public String sdk_version;
    public String alog_timestamp;

    /**
     * device_info, network_info and rtc_info are left null here, so a message decoded without tags
     * 1 to 3 has them null, not empty child messages.
     */
    public Builder() {
      sdk_version = DEFAULT_SDK_VERSION;
      alog_timestamp = DEFAULT_ALOG_TIMESTAMP;
    }

    public Builder device_info(DeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }

    public Builder network_info(NetworkInfo network_info) {
      this.network_info = network_info;
      return this;
    }

    public Builder rtc_info(RtcInfo rtc_info) {
      this.rtc_info = rtc_info;
      return this;
    }

    public Builder sdk_version(String sdk_version) {
      this.sdk_version = sdk_version;
      return this;
    }

    public Builder alog_timestamp(String alog_timestamp) {
      this.alog_timestamp = alog_timestamp;
      return this;
    }

    @Override
    public CommonInfo build() {
      return new CommonInfo(device_info, network_info, rtc_info, sdk_version, alog_timestamp, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CommonInfo extends ProtoAdapter<CommonInfo> {

    public ProtoAdapter_CommonInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonInfo.class);
    }

    @Override
    public int encodedSize(CommonInfo value) {
      // Each child size from its adapter already covers the tag and length prefix, so the sum
      // equals what encode() writes; both methods must list the same tags and adapters.
      return DeviceInfo.ADAPTER.encodedSizeWithTag(1, value.device_info)
          + NetworkInfo.ADAPTER.encodedSizeWithTag(2, value.network_info)
          + RtcInfo.ADAPTER.encodedSizeWithTag(3, value.rtc_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.alog_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonInfo value) throws IOException {
      DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.device_info);
      NetworkInfo.ADAPTER.encodeWithTag(writer, 2, value.network_info);
      RtcInfo.ADAPTER.encodeWithTag(writer, 3, value.rtc_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.alog_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Each child decode reads its own nested block from the same reader, and the outer token
      // closes this message's range only after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 occurs twice, the second DeviceInfo replaces the first through the setter;
          // the two are not merged.
          case 1: builder.device_info(DeviceInfo.ADAPTER.decode(reader)); break;
          case 2: builder.network_info(NetworkInfo.ADAPTER.decode(reader)); break;
          case 3: builder.rtc_info(RtcInfo.ADAPTER.decode(reader)); break;
          case 4: builder.sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.alog_timestamp(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CommonInfo redact(CommonInfo value) {
      Builder builder = value.newBuilder();
      // Each present child is swapped for its adapter's redacted copy before this level's unknown
      // bytes are cleared; null children are skipped because there is nothing to redact.
      if (builder.device_info != null) builder.device_info = DeviceInfo.ADAPTER.redact(builder.device_info);
      if (builder.network_info != null) builder.network_info = NetworkInfo.ADAPTER.redact(builder.network_info);
      if (builder.rtc_info != null) builder.rtc_info = RtcInfo.ADAPTER.redact(builder.rtc_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
