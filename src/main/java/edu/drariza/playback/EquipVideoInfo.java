/*
 * Holds one protobuf message pairing an RtcEquipment value with a nested VideoInfo, read and
 * written through the Wire ProtoAdapter in ADAPTER. Decoding fills a Builder tag by tag and then
 * builds an immutable instance, and newBuilder copies an instance back into a Builder for changes.
 * Bytes under tags this class does not handle are kept as unknown fields, so encoding a decoded
 * message writes them back out. CREATOR passes instances through Android Parcels using the same
 * adapter.
 */
package edu.drariza.playback;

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

public final class EquipVideoInfo extends AndroidMessage<EquipVideoInfo, EquipVideoInfo.Builder> {
  public static final ProtoAdapter<EquipVideoInfo> ADAPTER = new ProtoAdapter_EquipVideoInfo();

  public static final Parcelable.Creator<EquipVideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts rtc_equip at this value, so a decoded message with no tag 1 holds it rather
   * than null; the public constructors apply no default.
   */
  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER"
  )
  public final VideoInfo video;

  public EquipVideoInfo(RtcEquipment rtc_equip, VideoInfo video) {
    this(rtc_equip, video, ByteString.EMPTY);
  }

  public EquipVideoInfo(RtcEquipment rtc_equip, VideoInfo video, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_equip = rtc_equip;
    this.video = video;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_equip = rtc_equip;
    builder.video = video;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipVideoInfo)) return false;
    EquipVideoInfo o = (EquipVideoInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(video, o.video);
  }

  @Override
  public int hashCode() {
    // The result is cached in super.hashCode, where 0 means not yet computed, so a hash that
    // really comes out as 0 is recomputed on every call. Each field folds in as result * 37 +
    // field hash, starting from the unknown-field bytes, and a null field adds 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (video != null) builder.append(", video=").append(video);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the class name. With both fields null the builder is empty, the
    // replace range is clamped to length 0, and the result is "EquipVideoInfo{}".
    return builder.replace(0, 2, "EquipVideoInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipVideoInfo, Builder> {
    public RtcEquipment rtc_equip;
    public VideoInfo video;

    public Builder() {
      rtc_equip = DEFAULT_RTC_EQUIP;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    public Builder video(VideoInfo video) {
      this.video = video;
      return this;
    }

    @Override
    public EquipVideoInfo build() {
      return new EquipVideoInfo(rtc_equip, video, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipVideoInfo extends ProtoAdapter<EquipVideoInfo> {

    public ProtoAdapter_EquipVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipVideoInfo.class);
    }

    @Override
    public int encodedSize(EquipVideoInfo value) {
      // The size must match what encode writes: field 1, then field 2, then the raw unknown bytes.
      // Wire's tagged adapters count a null field as zero bytes.
      return RtcEquipment.ADAPTER.encodedSizeWithTag(1, value.rtc_equip)
          + VideoInfo.ADAPTER.encodedSizeWithTag(2, value.video)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipVideoInfo value) throws IOException {
      RtcEquipment.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip);
      VideoInfo.ADAPTER.encodeWithTag(writer, 2, value.video);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipVideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no RtcEquipment constant is kept as an unknown varint under
              // tag 1 instead of failing, so re-encoding preserves it. rtc_equip keeps its prior
              // value, which is the default if no earlier tag 1 was read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 appears more than once, each read replaces the previous video, so the last
          // one wins.
          case 2: builder.video(VideoInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Gathers the fields skipped by readUnknownField above. The token must be the one returned
      // by beginMessage for this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipVideoInfo redact(EquipVideoInfo value) {
      Builder builder = value.newBuilder();
      // Only the nested video is redacted, and rtc_equip is copied unchanged. Unknown fields are
      // dropped so unrecognized bytes do not survive redaction.
      if (builder.video != null) builder.video = VideoInfo.ADAPTER.redact(builder.video);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
