/*
 * Immutable protobuf message pairing an equipment enum under tag 1 with a stream name suffix
 * string under tag 2. The nested adapter encodes both plus any retained unknown bytes and decodes
 * through Builder, whose defaults are RtcEquipmentUnknown and an empty string. An equipment number
 * the enum does not define is kept as an unknown varint field instead of failing the decode, so it
 * survives a decode and re-encode. CREATOR moves instances through Android parcels using the same
 * adapter.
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

public final class RtcConfRule extends AndroidMessage<RtcConfRule, RtcConfRule.Builder> {
  public static final ProtoAdapter<RtcConfRule> ADAPTER = new ProtoAdapter_RtcConfRule();

  public static final Parcelable.Creator<RtcConfRule> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these, so a decoded message lacking tag 1 or 2 holds them instead of null.
   */
  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;
  public static final String DEFAULT_STREAM_NAME_SUFFIX = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stream_name_suffix;

  public RtcConfRule(RtcEquipment rtc_equip, String stream_name_suffix) {
    this(rtc_equip, stream_name_suffix, ByteString.EMPTY);
  }

  public RtcConfRule(RtcEquipment rtc_equip, String stream_name_suffix, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_equip = rtc_equip;
    this.stream_name_suffix = stream_name_suffix;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Unknown bytes are copied too, including a retained unrecognised equipment number.
    builder.rtc_equip = rtc_equip;
    builder.stream_name_suffix = stream_name_suffix;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcConfRule)) return false;
    RtcConfRule o = (RtcConfRule) other;
    // Messages decoded from two different unrecognised equipment numbers both show
    // RtcEquipmentUnknown in rtc_equip, yet differ here because the raw numbers sit in
    // unknownFields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(stream_name_suffix, o.stream_name_suffix);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode with 0 meaning not yet computed; field hashes are folded in with
    // factor 37, null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (stream_name_suffix != null ? stream_name_suffix.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " of the first entry is replaced by the class name, e.g. only
    // stream_name_suffix "hd" gives "RtcConfRule{stream_name_suffix=hd}".
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (stream_name_suffix != null) builder.append(", stream_name_suffix=").append(stream_name_suffix);
    return builder.replace(0, 2, "RtcConfRule{").append('}').toString();
  }

  /**
   * Mutable holder whose setters return this and accept null; build() can be called repeatedly.
   */
  public static final class Builder extends Message.Builder<RtcConfRule, Builder> {
    public RtcEquipment rtc_equip;
    public String stream_name_suffix;

    public Builder() {
      rtc_equip = DEFAULT_RTC_EQUIP;
      stream_name_suffix = DEFAULT_STREAM_NAME_SUFFIX;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    public Builder stream_name_suffix(String stream_name_suffix) {
      this.stream_name_suffix = stream_name_suffix;
      return this;
    }

    @Override
    public RtcConfRule build() {
      return new RtcConfRule(rtc_equip, stream_name_suffix, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcConfRule extends ProtoAdapter<RtcConfRule> {

    public ProtoAdapter_RtcConfRule() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length prefix and
      // encodedSize bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RtcConfRule.class);
    }

    @Override
    public int encodedSize(RtcConfRule value) {
      // A null field adds nothing; the suffix "hd" adds one key byte, one length byte and two
      // UTF-8 bytes, 4 in all.
      return RtcEquipment.ADAPTER.encodedSizeWithTag(1, value.rtc_equip)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stream_name_suffix)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcConfRule value) throws IOException {
      // Unknown bytes follow the known fields, so a retained equipment number is written after tag
      // 2 on re-encoding.
      RtcEquipment.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stream_name_suffix);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcConfRule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // EnumConstantNotFoundException means the number has no constant; its value is stored
            // as an unknown varint under tag 1 and rtc_equip keeps its default.
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag replaces the earlier value.
          case 2: builder.stream_name_suffix(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are buffered by the reader and collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcConfRule redact(RtcConfRule value) {
      // No field is treated as sensitive, so redaction only drops unknown fields, which also
      // discards a retained unrecognised equipment number.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
